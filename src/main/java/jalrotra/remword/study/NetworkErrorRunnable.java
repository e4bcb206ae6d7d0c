/*
 * Shows the word query's network error dialog on the UI thread. If building or showing the dialog
 * throws, it leaves the study screen through finishWithBook instead.
 */
package jalrotra.remword.study;

import android.app.AlertDialog;

final class NetworkErrorRunnable implements Runnable{
	final WordQueryThread thread;
	NetworkErrorRunnable(WordQueryThread thread){
		this.thread = thread;
	}
	public final void run() {
		try{
			new AlertDialog.Builder(thread.activity)
				.setTitle("系统提示")
				.setMessage("出现错误！可能由于网络暂时无法连接，请稍候再试！")
				.setPositiveButton("确定", new ConfirmDismissListener(this)).show();
		}
		catch(Exception e){
			thread.activity.finishWithBook();
		}
	}
}
