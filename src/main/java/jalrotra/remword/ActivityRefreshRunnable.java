package jalrotra.remword;

final class ActivityRefreshRunnable implements Runnable {
    private RemwordActivity activity;

	ActivityRefreshRunnable(RemwordActivity activity) {
		this.activity = activity;
	}

    @Override
    public void run() {
    	// Rebuilds the activity's grid when posted.
    	activity.bindGrid();
    }
}
