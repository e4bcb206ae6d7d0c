/*
 * Shows a network error dialog on the query task's activity, whose confirm button goes to
 * ConfirmClickListener; if showing the dialog throws, the activity finishes with its result
 * instead.
 */
package jalrotra.remword.review;

import android.app.AlertDialog;

final class NetworkErrorRunnable implements Runnable{
	
	final WordQueryThread task;

	NetworkErrorRunnable(final WordQueryThread task) {
		this.task=task;
	}
	@Override
	public final void run() {
		try{
			new AlertDialog.Builder(this.task.activity)
			.setTitle("系统提示")
			.setMessage("出现错误！可能由于网络暂时无法连接，请稍候再试！")
			.setPositiveButton("确定", new ConfirmClickListener(this))
			.show();
		}catch(Exception ex){
			this.task.activity.finishWithResult();
		}
	}

}
