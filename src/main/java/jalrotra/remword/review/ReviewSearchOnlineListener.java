/*
 * Calls the activity's searchOnline, whichever button or dialog fired it.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;

final class ReviewSearchOnlineListener implements android.content.DialogInterface.OnClickListener {

	private ReviewActivity activity ;
	
	ReviewSearchOnlineListener(ReviewActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		activity.searchOnline() ;
	}

}
