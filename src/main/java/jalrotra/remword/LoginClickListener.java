/*
 * Handles the OK button of a login dialog. It reads and trims the user name and password, saves
 * them, shows a progress dialog, copies them into RegisterStore's static fields and submits a
 * registration through RegisterStore. Results go to a LoginResultHandler that is built around this
 * listener.
 */
package jalrotra.remword;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;
import android.widget.TextView;

public final class LoginClickListener implements OnClickListener {

	TextView passwordField;

	private Handler handler;

	TextView userField;

	Context context;

	TaskCallback callback;

	ProgressDialog progressDialog;

	public LoginClickListener(TextView userField, TextView passwordField,
			Context context, TaskCallback callback) {
		this.handler = new LoginResultHandler(this);
		this.userField = userField;
		this.passwordField = passwordField;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		String username = userField.getText().toString().trim();
		String password = passwordField.getText().toString().trim();
		// If either field is blank after trimming, the click ends with nothing saved or sent.
		if (username.equals("") || password.equals(""))
			return;

		// The credentials are stored before the server has checked them.
		RemwordHelper.saveCredentials(this.context, username, password);
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("系统提示");
		progressDialog.setMessage("正在联网验证用户...");
		progressDialog.show();
		// syncing is reset, and the new name and password are set, before submitRegister is
		// called.
		RegisterStore.syncing = false;
		RegisterStore.userName = username;
		RegisterStore.password = password;
		RegisterStore.submitRegister(context, handler, true, true);
	}

}
