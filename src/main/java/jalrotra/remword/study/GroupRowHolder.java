package jalrotra.remword.study;

import android.widget.TextView;

/**
 * View holder for a book group row: name, book count and row position.
 */
final class GroupRowHolder {
	TextView name;
	/**
	 * Set on every getView call and read by GroupClickListener on a tap.
	 */
	int position;
	TextView count;

	private GroupListAdapter owner;

	GroupRowHolder(GroupListAdapter owner) {
		this.owner = owner;
	}
}
