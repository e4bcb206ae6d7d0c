/*
 * When writing the synced words fails, closes the progress dialog and tells the user the local
 * database may be at fault. Without a progress dialog nothing is shown.
 */
package jalrotra.remword.review;

import android.app.AlertDialog;

final class SyncDbErrorRunnable implements Runnable {
	private SyncThread owner;

	SyncDbErrorRunnable(SyncThread owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.activity.progressDialog != null) {
			owner.activity.progressDialog.dismiss();
			new AlertDialog.Builder(owner.activity).setTitle("同步失败")
					.setMessage("可能是本地数据库出现错误，请删除本地生词本数据库再尝试")
					.setPositiveButton("确定", null).show();
		}
	}
}
