/*
 * Replaces the loading dialog with an error that says the local database may be broken and
 * suggests deleting it; OK continues through LocalDbErrorOkListener. Nothing happens without a
 * loading dialog.
 */
package jalrotra.remword.study;

import android.app.AlertDialog;

final class SyncLocalDbErrorRunnable implements Runnable {
	final BookSyncThread host;

	SyncLocalDbErrorRunnable(BookSyncThread host) {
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

			new AlertDialog.Builder(this.host.activity).setTitle("同步失败").setMessage("可能是本地数据库出现错误，请删除本地课程数据库再尝试。如果仍然存在问题请到云词网站寻求帮助").setPositiveButton("确定", new LocalDbErrorOkListener(this)).show();
		}
	}
}
