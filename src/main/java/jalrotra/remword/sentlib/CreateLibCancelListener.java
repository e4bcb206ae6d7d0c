/*
 * Ends CreateNewSentLibActivity when a dialog using this listener is cancelled, for example by the
 * back key.
 */
package jalrotra.remword.sentlib;

import android.content.DialogInterface;

final class CreateLibCancelListener implements DialogInterface.OnCancelListener {
	private CreateNewSentLibActivity activity;

	CreateLibCancelListener(CreateNewSentLibActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		this.activity.finish();
	}
}
