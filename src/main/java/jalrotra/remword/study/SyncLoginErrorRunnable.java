/*
 * Reports wrong sync credentials after dismissing the loading dialog: OK opens the login dialog
 * again for the same book and callback, while Cancel starts study when a callback exists.
 */
package jalrotra.remword.study;

import android.app.AlertDialog;

final class SyncLoginErrorRunnable implements Runnable {
	final BookSyncThread host;

	SyncLoginErrorRunnable(BookSyncThread host) {
		this.host = host;
	}

	@Override
	public final void run() {
		if (this.host.activity.loadingDialog != null) {
			this.host.activity.loadingDialog.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(this.host.activity);
			builder.setTitle("同步失败").setMessage("同步所需要的用户名或密码不正确，请重新输入").setPositiveButton("确定", new RetryLoginListener(this.host.activity, this.host.bookId, this.host.callback)).setNegativeButton("取消", new SyncRetryCancelListener(this)).show();
		}
	}
}
