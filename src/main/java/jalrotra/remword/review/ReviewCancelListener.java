/*
 * Ends the review by calling the activity's finishWithResult, whichever button or dialog fired it.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;

final class ReviewCancelListener implements android.content.DialogInterface.OnClickListener {

	private ReviewActivity activity ;
	
	ReviewCancelListener(ReviewActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		activity.finishWithResult() ;
	}

}
