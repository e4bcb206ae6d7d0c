package jalrotra.remword.study;

import android.widget.TextView;

/**
 * View holder for a book list row: word, explanation and row position.
 */
final class WordRowHolder {
	TextView wordName;
	int position;
	TextView explanation;

	private BookListAdapter owner;

	WordRowHolder(BookListAdapter owner) {
		this.owner = owner;
	}
}
