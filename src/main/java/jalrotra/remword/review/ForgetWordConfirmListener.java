/*
 * On confirm, looks up the word's review record in the adapter activity's book. It then passes
 * that record, with 0, to updateReviewSchedule.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;

import jalrotra.remword.ReviewRecord;
import jalrotra.remword.db.ReviewDatabase;

final class ForgetWordConfirmListener implements DialogInterface.OnClickListener {
	
	private ForgetWordClickListener owner ;

	ForgetWordConfirmListener(ForgetWordClickListener owner){
		this.owner = owner ;
	}
	
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		ReviewRecord r = ReviewDatabase.getInstance().getWordRecord(owner.owner.activity.bookId, owner.word, owner.owner.activity) ;
		// A word with no record in the book is left unchanged.
		if (r != null){
			ReviewDatabase.getInstance().updateReviewSchedule(owner.owner.activity,
					owner.owner.activity.bookId, r, 0) ;
		}
	}

}
