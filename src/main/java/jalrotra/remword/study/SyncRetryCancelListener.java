/*
 * Cancel button of the wrong-credentials dialog: instead of logging in again, it starts study
 * through the sync thread's callback when one exists.
 */
package jalrotra.remword.study;

import android.content.DialogInterface;

final class SyncRetryCancelListener implements DialogInterface.OnClickListener {
	private SyncLoginErrorRunnable owner;

	SyncRetryCancelListener(SyncLoginErrorRunnable owner) {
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
		if (this.owner.host.callback != null) {
			this.owner.host.callback.startStudy();
		}
	}
}
