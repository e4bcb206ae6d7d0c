/*
 * Dialog button handler for the "no" answer: it finishes the CreateSentenceActivity held by the
 * owning click listener, closing the add-sentence screen.
 */
package jalrotra.remword.sentlib;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {

	private CreateSentenceClickListener owner;
	
	FinishDialogListener(CreateSentenceClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		this.owner.activity.finish();
	}

}
