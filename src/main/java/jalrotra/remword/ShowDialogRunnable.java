/*
 * Shows a NetworkTask's progress dialog when posted to the UI thread; the task must have created
 * progressDialog before this runs.
 */
package jalrotra.remword;

/**
 * 打开进度提示框回调方法实现类
 *
 */
final class ShowDialogRunnable implements Runnable {
	/**
	 * 所属的网络任务对象
	 */
	private NetworkTask task;
	
	/**
	 * 创建打开进度提示框回调方法实现类
	 * 
	 * @param task 所属的网络任务对象
	 */
	ShowDialogRunnable(NetworkTask task) {
		this.task = task;
	}

	/**
	 * 打开进度对话框的回调实现方法
	 */
	@Override
	public final void run() {
		this.task.progressDialog.show();
	}
	
}
