/*
 * Changes the progress dialog text while SyncThread writes the server's words locally; it does
 * nothing without a dialog.
 */
package jalrotra.remword.review;

final class WriteDbMessageRunnable implements Runnable {
	private SyncThread owner;

	WriteDbMessageRunnable(SyncThread owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.activity.progressDialog != null) {
			owner.activity.progressDialog.setMessage("正在写入本地数据库...");
		}
	}
}
