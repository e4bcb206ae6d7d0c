/*
 * Posted by SyncThread to change the progress dialog text while the local book is read; it does
 * nothing when no dialog exists.
 */
package jalrotra.remword.review;

final class ReadLocalMessageRunnable implements Runnable {
	private SyncThread owner;

	ReadLocalMessageRunnable(SyncThread owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.activity.progressDialog != null) {
			owner.activity.progressDialog.setMessage("正在读取本地生词本...");
		}
	}
}
