package jalrotra.remword;

import android.content.DialogInterface;

/**
 * 注册信息有误提示框的确定按钮监听器，重新弹出注册对话框
 *
 */
final class PasswordMismatchRetryListener implements DialogInterface.OnClickListener {
	
	private RegisterConfirmListener owner;
	
	PasswordMismatchRetryListener(RegisterConfirmListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The form is shown again with the username and email already typed, both trimmed.
		owner.owner.showRegisterForm(owner.owner.usernameEdit.getText().toString().trim(), owner.owner.emailEdit.getText().toString().trim());
	}

}
