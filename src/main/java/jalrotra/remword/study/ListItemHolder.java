/*
 * Groups one list row's image and text views with its position, for SelectBookAdapter.
 */
package jalrotra.remword.study;

import android.widget.ImageView;
import android.widget.TextView;

final class ListItemHolder {
	ImageView image;
	TextView name;
	TextView total;
	TextView size;
	TextView cost;
	int position;

	private SelectBookAdapter owner;

	ListItemHolder(SelectBookAdapter owner) {
		this.owner = owner;
	}
}
