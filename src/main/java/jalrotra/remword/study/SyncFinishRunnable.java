/*
 * Ends a successful sync by dismissing the loading dialog, then reloads the book list when there
 * is no callback, or starts study through the callback.
 */
package jalrotra.remword.study;

final class SyncFinishRunnable implements Runnable {
	private BookSyncThread host;

	SyncFinishRunnable(BookSyncThread host) {
		this.host = host;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// With no loading dialog, none of this runs.
		if (this.host.activity.loadingDialog != null) {
			this.host.activity.loadingDialog.dismiss();
			if (this.host.callback == null) {
				this.host.activity.reloadBookList();
			} else {
				this.host.callback.startStudy();
			}
		}
	}
}
