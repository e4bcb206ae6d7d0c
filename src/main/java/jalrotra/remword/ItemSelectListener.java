/*
 * Records the tapped row in activity.selectedIndex, which AddWordListener reads to pick the review
 * book.
 */
package jalrotra.remword;

import android.content.DialogInterface;

final class ItemSelectListener implements DialogInterface.OnClickListener {
	private AddWordClickListener owner;
	ItemSelectListener(AddWordClickListener owner) {
		this.owner = owner;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.selectedIndex = which;
	}
}
