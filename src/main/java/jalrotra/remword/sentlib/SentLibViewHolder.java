/*
 * Caches a library row's name, info and progress views and its position; SentLibAdapter stores it
 * as the row view's tag for reuse.
 */
package jalrotra.remword.sentlib;

import android.widget.ProgressBar;
import android.widget.TextView;

final class SentLibViewHolder {
	public TextView nameView;
	public TextView infoView;
	public ProgressBar progressBar;
	int position;

	private SentLibAdapter adapter;
	
	SentLibViewHolder(SentLibAdapter adapter){
		this.adapter=adapter;
	}
}
