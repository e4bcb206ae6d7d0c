/*
 * Waits half a second on a background thread, then writes a new review schedule for one word with
 * the given status. Any failure, including an interrupted sleep, is reported by a toast posted to
 * the UI thread.
 */
package jalrotra.remword.review;

import jalrotra.remword.ReviewRecord;
import jalrotra.remword.db.ReviewDatabase;

final class DelayedReviewThread extends Thread {
	final ReviewActivity activity;
	private ReviewRecord word;
	private int status;

	public DelayedReviewThread(final ReviewActivity activity,
			ReviewRecord word, int status) {
		this.activity = activity;
		this.word = word;
		this.status = status;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(500);
			ReviewDatabase.getInstance().updateReviewSchedule(activity,
					activity.bookId, word, status);
		} catch (Exception e) {
			activity.runOnUiThread(new DbErrorToastRunnable(this));
		}
	}
}
