/*
 * When the task's progress dialog is cancelled, marks the NetworkTask as cancelled and then calls
 * its onBegin.
 */
package jalrotra.remword;

import android.content.DialogInterface;

/**
 * 取消网络任务监听器
 *
 */
final class TaskCancelListener implements DialogInterface.OnCancelListener {
	/**
	 * 所属的网络任务对象
	 */
	private NetworkTask task;
	
	/**
	 * 创建取消网络任务监听器
	 * 
	 * @param task 所属的网络任务对象
	 */
	TaskCancelListener(NetworkTask task) {
		this.task = task;
	}

	/**
	 * 当用户强制取消请求时的取消事件
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		// The flag is set before onBegin, so any check of cancelled inside it already sees true.
		task.cancelled = true;
		this.task.onBegin();
	}
}
