/*
 * UI-thread step after a NetworkTask succeeds. The progress dialog is closed before onResult
 * receives the task's result, data and tag.
 */
package jalrotra.remword;

/**
 * 通过UI线程调用该方法，以便可以进行界面操作
 *
 */
final class TaskSuccessRunnable implements Runnable {
	/**
	 * 所属NetworkTask
	 */
	private NetworkTask task;
	
	/**
	 * 创建处理返回结果的线程任务
	 * 
	 * @param task 所属NetworkTask
	 */
	TaskSuccessRunnable(NetworkTask task) {
		this.task = task;
	}

	/**
	 * 使用UI线程调用任务的onResult()函数，进行界面操作
	 */
	@Override
	public final void run() {
		//关闭进度提示框
		task.progressDialog.dismiss();
		//在UI线程中处理返回结果
		task.onResult(task.result, task.data, task.tag);
	}
	
}
