/*
 * Turns download messages into UI updates on the thread whose looper was current when the handler
 * was built. what 0 moves the progress dialog to arg1. what 1 closes the dialog and installs the
 * file at activity.apkPath. what 2 closes it and shows a failure toast. Any other code is ignored.
 */
package jalrotra.remword;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

/**
 * 下载安装包进度消息处理类
 */
final class DownloadProgressHandler extends Handler {
	/**
	 * RemwordActivity实例对象
	 */
	private RemwordActivity activity;
	
	/**
	 * 创建下载安装包进度消息处理类
	 * 
	 * @param activity RemwordActivity实例对象
	 */
	DownloadProgressHandler(RemwordActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 下载进度消息的事件处理方法
	 */
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// 正在下载安装包
		case 0:
			// This reads the interrupt flag of the thread running the handler, not of the thread
			// that sends the messages.
			if (!Thread.currentThread().isInterrupted()) {
				// 刷新下载进度，当前进度存放在msg的arg1中
				this.activity.progressDialog.setProgress(msg.arg1);
			}
			break;
		// 结束下载安装包
		case 1:
			// 关闭进度提示框
			this.activity.progressDialog.dismiss();
			// 安装下载的软件
			File file = new File(this.activity.apkPath);
			this.activity.installApk(file);
			break;
		// 下载安装包失败
		case 2:
			this.activity.progressDialog.dismiss();
			Toast.makeText(this.activity, "下载更新文件失败，请稍后再试！", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
