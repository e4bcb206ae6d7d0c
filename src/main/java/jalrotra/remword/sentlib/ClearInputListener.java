/*
 * Dialog button handler for adding another sentence: it empties both the original and translation
 * inputs of the owning listener's activity and leaves the screen open.
 */
package jalrotra.remword.sentlib;

import android.content.DialogInterface;

final class ClearInputListener implements DialogInterface.OnClickListener {

	private CreateSentenceClickListener owner;
	
	ClearInputListener(CreateSentenceClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		owner.activity.originalTextInput.setText("");
        owner.activity.translateTextInput.setText("");
	}

}
