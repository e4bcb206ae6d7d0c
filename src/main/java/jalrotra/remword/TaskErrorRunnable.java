/*
 * Runs on the UI thread when a NetworkTask's server result reports an error. It closes the
 * progress dialog and shows the result's des text in an alert handled by TaskErrorClickListener.
 */
package jalrotra.remword;

import android.app.AlertDialog;

/**
 * 通过UI线程调用该方法，以便可以进行界面操作
 *
 */
final class TaskErrorRunnable implements Runnable {
	/**
	 * 所属的网络任务对象
	 */
	final NetworkTask task;
	
	/**
	 * 创建处理返回结果的线程任务
	 * 
	 * @param task 所属的网络任务对象
	 */
	TaskErrorRunnable(NetworkTask task) {
		this.task = task;
	}

	/**
	 * 显示错误提示信息
	 */
	@Override
	public final void run() {
		//关闭进度提示框
		task.progressDialog.dismiss();
		// optString yields an empty message when des is absent, but result itself must be non-null
		// here.
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		//设置提示框的标题
		builder.setTitle("系统提示");
		//设置提示框的内容
		builder.setMessage(task.result.optString("des"));
		//指定用于确定的确定按钮
		builder.setPositiveButton("确定", new TaskErrorClickListener(this));
		//创建实际显示的提示框，并完成显示操作
		builder.show();
	}
	
}
