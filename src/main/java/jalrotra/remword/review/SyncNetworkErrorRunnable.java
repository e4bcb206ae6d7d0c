/*
 * Used when the sync request returns no JSON; it closes the progress dialog and tells the user the
 * network may be down.
 */
package jalrotra.remword.review;

import android.app.AlertDialog;

final class SyncNetworkErrorRunnable implements Runnable {
	private SyncThread owner;

	SyncNetworkErrorRunnable(SyncThread owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.activity.progressDialog != null) {
			owner.activity.progressDialog.dismiss();
			new AlertDialog.Builder(owner.activity)
					.setTitle("同步失败").setMessage("可能是网络暂时无法连接，请稍后再试！")
					.setPositiveButton("确定", null).show();
		}
	}
}
