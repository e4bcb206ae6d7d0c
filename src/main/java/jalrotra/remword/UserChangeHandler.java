/*
 * Handles the result of a user-change login. On what 1 it saves the typed credentials and shows
 * the new user in the "remword_ChangeUser" summary. On what -1 it shows msg.obj as an error with a
 * retry button.
 */
package jalrotra.remword;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;

/**
 * 线程请求服务器更改用户信息后的事件处理程序
 *
 */
final class UserChangeHandler extends Handler {
	final SetupActivity activity;
	
	UserChangeHandler(SetupActivity setupActivity) {
		this.activity = setupActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Any other what value is ignored and leaves the progress dialog open.
		if (msg.what == 1) {// 登陆成功
			activity.progressDialog.dismiss();
			// The username is saved trimmed, but the password is saved exactly as typed.
			RemwordHelper.saveCredentials(activity, activity.usernameEdit.getText().toString().trim(), activity.passwordEdit.getText().toString());
			Preference changeUser = activity.findPreference("remword_ChangeUser");
			changeUser.setSummary("当前用户为 " + activity.usernameEdit.getText().toString().trim());
		} else if (msg.what == -1) {// 登陆失败
			activity.progressDialog.dismiss();
			new AlertDialog.Builder(activity)
				.setTitle("错误")
				.setMessage(msg.obj.toString())
				.setPositiveButton("确定", new ChangeUserRetryListener(this))
				.show();
		}
	}
}
