/*
 * Turns the outcome of an update check into dialogs. what 1 reads the stored version info from
 * RegisterStore and either offers the new version or says the app is current. what -1 reports that
 * the server could not be reached, and both cases close the progress dialog first.
 */
package jalrotra.remword;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * 检查软件更新反馈消息事件监听实现类
 */
final class UpdateCheckHandler extends Handler {
	/**
	 * RemwordActivity实例对象
	 */
	final RemwordActivity activity;
	
	/**
	 * 创建检查软件更新反馈消息事件监听实现类
	 * 
	 * @param activity RemwordActivity实例对象
	 */
	UpdateCheckHandler(RemwordActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 检查软件更新反馈消息事件的事件处理方法
	 */
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// 获取版本信息成功
		case 1:
			// 关闭进度提示框
			this.activity.progressDialog.dismiss();
			JSONObject versionObject = RegisterStore.getCurrentVersion(activity);
			// A null version object ends the check with no dialog at all.
			if (versionObject != null) {
				// optInt gives 0 when isupdate is missing, and 0 takes the "already current"
				// branch.
				if (versionObject.optInt("isupdate")==1) {
					//显示更新提示框
					this.activity.updateMessage = "发现软件有新版本" + versionObject.optString("version") + "，是否下载安装？";
					// The message, address and description are stored on the activity, so they are
					// set before ShowUpdateDialogRunnable is posted.
					this.activity.downloadAddress = versionObject.optString("address");
					this.activity.updateDescription = versionObject.optString("description");
					activity.runOnUiThread(new ShowUpdateDialogRunnable(this));
				} else {
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
					//设置提示框的标题
					dialogBuilder.setTitle("系统提示");
					//设置提示框的内容
					dialogBuilder.setMessage("当前版本为最新版本！");
					//指定确定按钮
					dialogBuilder.setPositiveButton("确定", null);
					//创建实际显示的提示框，并显示
					dialogBuilder.show();
				}
			}
			break;
		//显示无法连接服务器
		case -1:
			// 关闭进度提示框
			this.activity.progressDialog.dismiss();
			//提示信息
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
			//设置提示框的标题
			dialogBuilder.setTitle("系统提示");
			//设置提示框的内容
			dialogBuilder.setMessage("无法连接到服务器，请稍后再试！");
			//指定确定按钮
			dialogBuilder.setPositiveButton("确定", null);
			//创建实际显示的提示框，并显示
			dialogBuilder.show();
			break;
		}
	}
}
