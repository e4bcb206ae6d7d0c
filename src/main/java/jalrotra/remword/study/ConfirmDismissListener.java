package jalrotra.remword.study;

import android.content.DialogInterface;

/**
 * Dialog button listener that hands the choice on to the host dialog's confirm step.
 */
final class ConfirmDismissListener implements DialogInterface.OnClickListener {
	private ContainerClickListener owner;

	ConfirmDismissListener(ContainerClickListener owner) {
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.DialogInterface.OnClickListener#onClick(android.content
	 * .DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		this.owner.host.dialog.confirm();
	}
}
