package jalrotra.remword;

final class ActivityRefreshRunnable implements Runnable {
    private RemwordActivity activity;

	ActivityRefreshRunnable(RemwordActivity activity) {
		this.activity = activity;
	}

    @Override
    public void run() {
    	// Offers the update that checkUpdate has just stored on the activity.
    	RemwordActivity.showUpdateDialog(activity);
    }
}
