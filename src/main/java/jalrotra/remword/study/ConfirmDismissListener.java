package jalrotra.remword.study;

import android.content.DialogInterface;

/**
 * Network-error dialog button listener: closes the study screen with the book id.
 */
final class ConfirmDismissListener implements DialogInterface.OnClickListener {
	private NetworkErrorRunnable owner;

	ConfirmDismissListener(NetworkErrorRunnable owner) {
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
		this.owner.thread.activity.finishWithBook();
	}
}
