package jalrotra.remword.review;

import android.view.View;

/**
 * Syncs the selected book through a book task with no review listener.
 */
final class SyncBookClickListener implements
		View.OnClickListener {
	private WordBookManagerActivity owner;

	SyncBookClickListener(WordBookManagerActivity owner) {
		this.owner = owner;
	}

	/**
	 * The book id passed on is the word field of the selected entry in books.
	 */
	@Override
	public final void onClick(View v) {
		// The selected index must be valid here; it is not checked.
		owner.startBookTask(owner.selectedIndex,
				owner.books.get(owner.selectedIndex).word, null, true);
	}
}
