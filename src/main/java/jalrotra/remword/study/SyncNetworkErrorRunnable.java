/*
 * Dismisses the loading dialog and asks the user to check the network connection; OK goes on to
 * SyncNetworkErrorOkListener. Nothing happens if no loading dialog is set.
 */
package jalrotra.remword.study;

import android.app.AlertDialog;

final class SyncNetworkErrorRunnable implements Runnable {
	final BookSyncThread host;

	SyncNetworkErrorRunnable(BookSyncThread host) {
		this.host = host;
	}

	@Override
	public final void run() {
		if (this.host.activity.loadingDialog != null) {
			this.host.activity.loadingDialog.dismiss();

			AlertDialog.Builder builder = new AlertDialog.Builder(this.host.activity);
			builder.setTitle("同步失败").setMessage("请检查您的网络连接，如果仍然存在问题请到云词网站寻求帮助").setPositiveButton("确定", new SyncNetworkErrorOkListener(this)).show();
		}
	}
}
