/*
 * OK button of the network-error sync dialog: when the sync thread holds a callback, study starts
 * despite the failed sync; otherwise the dialog just closes.
 */
package jalrotra.remword.study;

import android.content.DialogInterface;

final class SyncNetworkErrorOkListener implements
		DialogInterface.OnClickListener {
	private SyncNetworkErrorRunnable owner;

	SyncNetworkErrorOkListener(SyncNetworkErrorRunnable owner) {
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
