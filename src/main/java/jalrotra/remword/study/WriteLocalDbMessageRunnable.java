/*
 * Changes the loading dialog's text to say the local database is being written, and does nothing
 * if there is no dialog.
 */
package jalrotra.remword.study;

final class WriteLocalDbMessageRunnable implements Runnable {
	private BookSyncThread host;

	WriteLocalDbMessageRunnable(BookSyncThread host) {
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
			this.host.activity.loadingDialog.setMessage("正在写入本地数据库...");
		}
	}
}
