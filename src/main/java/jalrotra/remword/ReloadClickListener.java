package jalrotra.remword;

import android.content.DialogInterface;

/**
 * Calls access$000 on the activity when the dialog button is pressed.
 */
final class ReloadClickListener implements DialogInterface.OnClickListener {
	private UpdateNoticeClickListener owner;

	ReloadClickListener(UpdateNoticeClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RemwordActivity.access$000(owner.activity);
	}}
