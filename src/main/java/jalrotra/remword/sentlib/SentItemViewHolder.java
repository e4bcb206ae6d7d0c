/*
 * Caches one sentence row's English and Chinese text views and its position; SentListAdapter
 * stores it in the row's tag.
 */
package jalrotra.remword.sentlib;

import android.widget.TextView;

final class SentItemViewHolder {
	public TextView sentEnView;
	public TextView sentChView;
	int position;

	private SentListAdapter adapter;
	
	SentItemViewHolder(SentListAdapter adapter){
		this.adapter=adapter;
	}
}
