/*
 * For any sync result other than 0 or 1, closes the progress dialog and shows the server's des
 * text in an error dialog.
 */
package jalrotra.remword.review;

import android.app.AlertDialog;

final class SyncErrorRunnable implements Runnable {
	private SyncThread owner;

	SyncErrorRunnable(SyncThread owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.activity.progressDialog != null) {
			owner.activity.progressDialog.dismiss();
			new AlertDialog.Builder(owner.activity)
					.setTitle("出现错误")
					.setMessage(
							owner.result.optString("des"))
					.setPositiveButton("确定", null)
					.show();
		}
	}
}
