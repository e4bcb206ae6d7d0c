/*
 * Changes the loading dialog's text to say lessons are being synced to the cloud, if the dialog
 * exists.
 */
package jalrotra.remword.study;

final class SyncLessonMessageRunnable implements Runnable {
	private BookSyncThread host;

	SyncLessonMessageRunnable(BookSyncThread host) {
		this.host = host;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		if (this.host.activity.loadingDialog != null) {
			this.host.activity.loadingDialog.setMessage("正在同步课程到云端...");
		}
	}
}
