/*
 * Runs on the UI thread when the server rejects the credentials. It closes the progress dialog and
 * offers a new login through RetryLoginListener; nothing is shown when no progress dialog exists.
 */
package jalrotra.remword.review;

import android.app.AlertDialog;

final class SyncAuthErrorRunnable implements Runnable {
	final SyncThread owner;

	SyncAuthErrorRunnable(SyncThread owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.activity.progressDialog != null) {
			owner.activity.progressDialog.dismiss();
			new AlertDialog.Builder(owner.activity)
					.setTitle("同步失败")
					.setMessage("同步所需要的用户名或密码不正确，请重新输入")
					.setPositiveButton("确定",
							new RetryLoginListener(
									this)).setNegativeButton("取消",
							null).show();
		}
	}
}
