/*
 * Holds the title and info text views of one level row.
 */
package jalrotra.remword.review;

import android.widget.TextView;

final class LevelViewHolder {
	TextView titleView, infoView;
	private LevelAdapter adapter;

	LevelViewHolder(LevelAdapter adapter) {
		this.adapter = adapter;
	}
}
