/*
 * Receives the login thread's outcome on the Handler's thread and updates the login dialog through
 * LoginClickListener's fields. what 1 saves the typed username and password, dismisses the
 * progress dialog and shows a success dialog. what -1 dismisses it and shows an error; other codes
 * are ignored.
 */
package jalrotra.remword;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

/**
 * 登陆对话框中的登陆线程的回调
 */
final class LoginResultHandler extends Handler {
	
	final LoginClickListener dialogHolder;
	
	LoginResultHandler(LoginClickListener holder)
	{
		this.dialogHolder = holder;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 1)
		{
			// 登陆成功
			RemwordHelper.saveCredentials(dialogHolder.context, dialogHolder.userField.getText().toString(), dialogHolder.passwordField.getText().toString());
			dialogHolder.progressDialog.dismiss();
			new AlertDialog.Builder(dialogHolder.context).setTitle("登录成功").setMessage("您的帐号信息已经自动保存，您以后可以在设置中更改帐号和密码").setPositiveButton("确定", new LoginSuccessDialogListener(this)).show();
		}
		else if(msg.what == -1)
		{
			// 登陆失败
			dialogHolder.progressDialog.dismiss();
			// Failure messages must carry a non-null obj, whose toString() becomes the dialog
			// text.
			new AlertDialog.Builder(dialogHolder.context).setTitle("错误").setMessage(msg.obj.toString()).setPositiveButton("确定", new LoginErrorDialogListener(this)).show();
		}
	}
}
