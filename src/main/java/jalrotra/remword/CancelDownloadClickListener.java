/*
 * Dialog button handler that cancels an APK download. It clears the activity's downloading flag
 * and closes its progress dialog, reaching the activity through the owning UpdateConfirmListener.
 */
package jalrotra.remword;

import android.content.DialogInterface;

/**
 * 取消下载按钮回调方法实现类
 *
 */
final class CancelDownloadClickListener implements DialogInterface.OnClickListener {
	/**
	 * 所属的更新确认监听器对象
	 */
	private UpdateConfirmListener task;
	
	/**
	 * 创建取消下载按钮回调方法实现类
	 * 
	 * @param task 所属的更新确认监听器对象
	 */
	CancelDownloadClickListener(UpdateConfirmListener task) {
		this.task = task;
	}

	/**
	 * 取消下载安装包
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 停止下载
		task.activity.downloading = false;
		// 关闭正在显示进度提示框
		task.activity.progressDialog.dismiss();
	}
	
}
