package jalrotra.remword.review;

import android.content.DialogInterface;

import java.util.ArrayList;

import jalrotra.remword.db.ReviewDatabase;

/**
 * Deletes the current word from the book and the in-memory array, then clamps the position and
 * reloads the current, previous and next words.
 */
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
		// The database delete comes first and uses the old position.
		ReviewDatabase.getInstance().deleteWord(owner.activity.bookId, owner.activity.words[owner.activity.position], owner.activity);
		ArrayList<String> wordList = new ArrayList<String>();
		for (int i = 0; i < owner.activity.words.length; i++)
		{
			if (i != owner.activity.position)
			{
				wordList.add(owner.activity.words[i]);
			}
		}
		// finish() does not return early, so the code below still runs on an empty array.
		if(wordList.size()==0)owner.activity.finish();
		owner.activity.words = new String[wordList.size()];
		for (int i = 0; i < wordList.size(); i++)
		{
			owner.activity.words[i] = wordList.get(i);
		}
		// Clamp after removing the last entry: 3 words with position 2 become 2 words with
		// position 1. With 0 words the position becomes -1.
		if (owner.activity.position > owner.activity.words.length - 1)
		{
			owner.activity.position = owner.activity.words.length-1;
		}
		owner.activity.showCurrentWord();
		owner.activity.loadPrevious();
		owner.activity.loadNext();
	}
}
