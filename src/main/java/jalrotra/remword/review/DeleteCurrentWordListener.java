/*
 * Confirm handler of a delete dialog: it removes the word at the activity's current position from
 * the book in ReviewDatabase, then from the on-screen review.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;

import jalrotra.remword.db.ReviewDatabase;

final class DeleteCurrentWordListener implements android.content.DialogInterface.OnClickListener
{
	private DeleteWordMenuListener owner;
	
	DeleteCurrentWordListener(DeleteWordMenuListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// The word is looked up by position in words, so position must still point at the shown
		// word when the dialog is confirmed.
		ReviewDatabase.getInstance().deleteWord(owner.activity.bookId, owner.activity.words[owner.activity.position], owner.activity);
		owner.activity.removeCurrentWord();
	}
}
