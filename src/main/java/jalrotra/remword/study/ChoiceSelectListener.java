/*
 * Records the item tapped in a choice dialog as currentIndex, which AddToWordBookConfirmListener
 * later uses to pick the word from its list.
 */
package jalrotra.remword.study;

import android.content.DialogInterface;

final class ChoiceSelectListener implements DialogInterface.OnClickListener {
	private AddToWordBookClickListener owner;

	ChoiceSelectListener(AddToWordBookClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		this.owner.activity.currentIndex = arg1;
	}
}
