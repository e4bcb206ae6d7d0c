/*
 * Dismisses the sync progress dialog and shows a sync failure message that points to the local
 * database; nothing happens when the activity has no progress dialog.
 */
package jalrotra.remword.review;

import android.app.AlertDialog;

final class SyncFailedRunnable implements Runnable {

	private SyncThread syncTask;

	SyncFailedRunnable(SyncThread st) {
		this.syncTask=st;
	}

	@Override
	public final void run() {
		if(this.syncTask.activity.progressDialog != null){
			this.syncTask.activity.progressDialog.dismiss();
			new AlertDialog.Builder(this.syncTask.activity)
			.setTitle("同步失败")
			.setMessage("可能是本地数据库出现错误！")
			.setPositiveButton("确定", null).show();
		}
	}

}
