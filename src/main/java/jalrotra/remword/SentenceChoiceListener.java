/*
 * Single-choice handler that records the tapped row index in the owner's selectedIndex, which
 * SaveSentenceClickListener later reads to pick the library.
 */
package jalrotra.remword;

import android.content.DialogInterface;

final class SentenceChoiceListener implements DialogInterface.OnClickListener {
	private AddToNotebookClickListener owner;

	SentenceChoiceListener(AddToNotebookClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.selectedIndex = which;
	}}
