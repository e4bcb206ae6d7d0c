package jalrotra.remword;

import android.content.DialogInterface;

/**
 * 注册对话框中确认注册的监听器
 *
 */
final class SearchDialogClickListener implements DialogInterface.OnClickListener {
	
	private RegisterConfirmListener owner;
	
	SearchDialogClickListener(RegisterConfirmListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Both fields are trimmed, so spaces around the username or password never reach
		// registration.
		owner.owner.register(owner.owner.usernameField.getText().toString().trim(), owner.owner.passwordField.getText().toString().trim());
	}

}
