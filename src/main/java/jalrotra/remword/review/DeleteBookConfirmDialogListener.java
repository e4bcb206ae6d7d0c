/*
 * Handles confirmation of a new-word book delete. It removes the activity's bookId from the review
 * database, then finishes the setup activity.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;

import jalrotra.remword.db.ReviewDatabase;

final class DeleteBookConfirmDialogListener implements android.content.DialogInterface.OnClickListener {
	
	private NewBookSetupActivity activity ;
	
	DeleteBookConfirmDialogListener(NewBookSetupActivity activity){
		this.activity = activity ;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		ReviewDatabase.getInstance().deleteNewWordBook(activity.bookId, activity) ;
		// Finishing comes after the delete, so the closed screen never shows the removed book
		// again.
		activity.finish() ;
	}

}
