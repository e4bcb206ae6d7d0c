/*
 * Holds one word-book row's image, title, detail text, progress bar and list position for
 * WordBookAdapter.
 */
package jalrotra.remword.review;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class BookViewHolder {
	
	private WordBookAdapter owner ;

	BookViewHolder(WordBookAdapter owner){
		this.owner = owner ;
	}
	
	ImageView imageView ;
	TextView titleView ;
	TextView detailView ;
	ProgressBar progressBar ;
	int position ;
	
}
