/*
 * Starts a DelayedReviewThread for the current word with argument 5. It then shows the hang-on
 * image on the current review page.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;

import jalrotra.remword.R;

final class ResetReviewListener implements DialogInterface.OnClickListener {

	private ReviewActivity activity ;
	
	ResetReviewListener(ReviewActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new DelayedReviewThread(activity, activity.currentWord, 5).start() ;
		activity.reviewController.getCurrentPage().showImage(R.drawable.image_reviewhangon) ;
	}

}
