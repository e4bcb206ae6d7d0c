/*
 * OK button of the sync failure dialog: when the sync thread holds a callback, study starts
 * despite the failed sync.
 */
package jalrotra.remword.study;

import android.content.DialogInterface;

final class SyncErrorOkListener implements DialogInterface.OnClickListener {
	private SyncFailedMessageRunnable owner;

	SyncErrorOkListener(SyncFailedMessageRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		if (this.owner.host.callback != null) {
			this.owner.host.callback.startStudy();
		}
	}
}
