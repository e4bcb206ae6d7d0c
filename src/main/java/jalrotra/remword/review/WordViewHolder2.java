package jalrotra.remword.review;

import android.widget.TextView;

/**
 * Holds the two text views of one row for LevelAdapter.
 */
final class WordViewHolder2 {
	TextView titleView, infoView;
	private LevelAdapter adapter;

	WordViewHolder2(LevelAdapter adapter) {
		this.adapter = adapter;
	}
}
