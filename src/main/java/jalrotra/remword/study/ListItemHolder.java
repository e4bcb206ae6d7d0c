package jalrotra.remword.study;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for one book list row; position records which row the views currently display.
 */
final class ListItemHolder {
	ImageView image;
	TextView wordName;
	TextView pronunciation;
	TextView definition;
	TextView explanation;
	int position;

	private SelectBookAdapter owner;

	ListItemHolder(SelectBookAdapter owner) {
		this.owner = owner;
	}
}
