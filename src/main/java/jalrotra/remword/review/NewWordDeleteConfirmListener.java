/*
 * On confirm, removes the click listener's word through its adapter's removeWord.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;

final class NewWordDeleteConfirmListener implements DialogInterface.OnClickListener {
	private NewWordDeleteClickListener owner ;
	NewWordDeleteConfirmListener(NewWordDeleteClickListener owner){
		this.owner = owner ;
	}
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		owner.adapter.removeWord(owner.word);
	}

}
