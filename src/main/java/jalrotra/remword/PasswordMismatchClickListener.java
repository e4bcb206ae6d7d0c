package jalrotra.remword;

import android.content.DialogInterface;

/**
 * 注册对话框中确认注册的监听器
 *
 */
final class PasswordMismatchClickListener implements DialogInterface.OnClickListener {
	
	private RegisterConfirmListener owner;
	
	PasswordMismatchClickListener(RegisterConfirmListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The form is shown again with the username and email already typed, both trimmed.
		owner.owner.showRegisterForm(owner.owner.usernameEdit.getText().toString().trim(), owner.owner.emailEdit.getText().toString().trim());
	}

}
