package jalrotra.remword;

import android.content.DialogInterface;

/**
 * Reopens the login dialog when the dialog's button is pressed.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
	private SetupLoginClickListener owner;

	ConfirmClickListener(SetupLoginClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.showLoginDialog();
	}}
