/*
 * Dialog button handler for login. It reads the trimmed username and password and shows an error
 * dialog when either is empty. Otherwise it opens a progress dialog and submits the pair through
 * RegisterStore, passing the activity's handler.
 */
package jalrotra.remword;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

final class SetupLoginClickListener implements DialogInterface.OnClickListener {
	
	final SetupActivity activity;

	SetupLoginClickListener(SetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String userName = activity.usernameEdit.getText().toString().trim();
		String password = activity.passwordEdit.getText().toString().trim();
		if (userName.equals("") || password.equals("")) {
			//没有填写用户名和密码
			new AlertDialog.Builder(activity).setTitle("错误").setMessage("用户名和密码不能为空")
						.setPositiveButton("确定", new ConfirmClickListener(this)).show();
		} else {
			// 尝试登录
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setTitle("系统提示");
			activity.progressDialog.setMessage("正在联网验证用户...");
			activity.progressDialog.show();
			// The static store fields are set first, because submitRegister is given only the
			// activity, handler and two flags.
			RegisterStore.syncing = false;
			RegisterStore.userName = userName;
			RegisterStore.password = password;
			RegisterStore.submitRegister(activity, activity.handler, true, true);
		}
	}
}
