package jalrotra.remword.review;

import android.content.DialogInterface;

final class DeleteBookConfirmListener implements DialogInterface.OnClickListener {
	private DeleteWordClickListener2 owner ;
	DeleteBookConfirmListener(DeleteWordClickListener2 owner){
		this.owner = owner ;
	}
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		// Runs only on the dialog's positive button and removes owner.word from the adapter.
		owner.adapter.removeWord(owner.word);
	}

}
