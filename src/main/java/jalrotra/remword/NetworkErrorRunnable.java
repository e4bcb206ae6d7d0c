/*
 * Posted to the UI thread when a NetworkTask cannot connect. It closes the task's progress dialog
 * and shows a connection error alert whose OK button is handled by DialogConfirmListener.
 */
package jalrotra.remword;

import android.app.AlertDialog;

/**
 * 处理网络错误的线程任务
 *
 */
final class NetworkErrorRunnable implements Runnable {
	/**
	 * 所属的网络任务对象
	 */
	final NetworkTask task;
	
	/**
	 * 创建处理网络错误的线程任务
	 * 
	 * @param task 所属的网络任务对象
	 */
	NetworkErrorRunnable(NetworkTask task) {
		this.task = task;
	}

	/**
	 * 显示错误提示信息
	 */
	@Override
	public final void run() {
		//关闭进度提示框
		this.task.progressDialog.dismiss();
		// The task's activity serves as the dialog context, so it must still be alive here.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.task.activity);
		//设置提示框的标题
		builder.setTitle("出现错误");
		//设置提示框的内容
		builder.setMessage("可能是因为网络无法连接，请稍后再试！");
		//指定用于确定的确定按钮
		builder.setPositiveButton("确定", new DialogConfirmListener(this));
		//创建实际显示的提示框，并完成显示操作
		builder.show();
	}
	
}
