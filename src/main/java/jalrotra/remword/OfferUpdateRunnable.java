/*
 * Runnable that shows the activity's update dialog through a static helper each time it is run.
 */
package jalrotra.remword;

final class OfferUpdateRunnable implements Runnable {
    private RemwordActivity activity;

	OfferUpdateRunnable(RemwordActivity activity) {
		this.activity = activity;
	}

    @Override
    public void run() {
    	// Offers the update that checkUpdate found.
    	RemwordActivity.showUpdateDialog(activity);
    }
}
