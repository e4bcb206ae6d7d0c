package jalrotra.remword;

import android.content.DialogInterface;

/**
 * Shows the update dialog again when the dialog button is pressed.
 */
final class ReloadClickListener implements DialogInterface.OnClickListener {
	private UpdateNoticeClickListener owner;

	ReloadClickListener(UpdateNoticeClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RemwordActivity.showUpdateDialog(owner.activity);
	}}
