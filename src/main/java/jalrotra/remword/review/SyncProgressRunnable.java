/*
 * Changes the sync progress dialog's message to say data is being synced to the cloud server;
 * skipped when no dialog exists.
 */
package jalrotra.remword.review;

final class SyncProgressRunnable implements Runnable {
	
	private SyncThread syncTask;

	SyncProgressRunnable(SyncThread st) {
		this.syncTask=st;
	}

	@Override
	public final void run() {
		if(this.syncTask.activity.progressDialog != null){
			this.syncTask.activity.progressDialog.setMessage("正在同步到云端服务器...");
		}
	}

}
