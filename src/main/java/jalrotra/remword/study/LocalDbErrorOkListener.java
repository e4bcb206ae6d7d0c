/*
 * OK button of the local-database sync error dialog: if the sync thread holds a callback, study
 * starts despite the failed sync; otherwise the dialog just closes.
 */
package jalrotra.remword.study;

import android.content.DialogInterface;

final class LocalDbErrorOkListener implements DialogInterface.OnClickListener {
	private SyncLocalDbErrorRunnable owner;

	LocalDbErrorOkListener(SyncLocalDbErrorRunnable owner) {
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
