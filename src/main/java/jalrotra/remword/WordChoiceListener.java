/*
 * Single-choice handler that stores the tapped row in the outer owner's selectedIndex, which
 * AddWordDialogListener uses to pick the book.
 */
package jalrotra.remword;

import android.content.DialogInterface;

final class WordChoiceListener implements DialogInterface.OnClickListener {
	private AddToWordbookClickListener owner;

	WordChoiceListener(AddToWordbookClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.owner.selectedIndex = which;
	}}
