/*
 * Dismisses the loading dialog and shows the server's failure reason from the sync result's des
 * field; OK leads to study when there is a callback. Nothing happens without a loading dialog.
 */
package jalrotra.remword.study;

import android.app.AlertDialog;

final class SyncFailedMessageRunnable implements Runnable {
	final BookSyncThread host;

	SyncFailedMessageRunnable(BookSyncThread host) {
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
			this.host.activity.loadingDialog.dismiss();

			new AlertDialog.Builder(this.host.activity).setTitle("同步失败").setMessage(this.host.result.optString("des")).setPositiveButton("确定", new SyncErrorOkListener(this)).show();
		}
	}
}
