/*
 * Confirm handler for deleting a lesson book: it logs the deletion, removes the book with the
 * setup activity's bookId from LessonBookDb, then closes the setup screen.
 */
package jalrotra.remword.study;

import android.content.DialogInterface;

import jalrotra.remword.db.LogDb;
import jalrotra.remword.db.LessonBookDb;

/**
 * 删除课程回调函数
 * 
 *
 */
class DeleteLessonListener implements DialogInterface.OnClickListener {
	private LessonBookSetupActivity activity;

	DeleteLessonListener(LessonBookSetupActivity a) {
		activity = a;
	}

	/**
	 * 回调函数
	 */
	public final void onClick(DialogInterface dlg, int arg1) {
		LogDb.getInstance().addLog(activity, "删除课程",
				activity.bookId);
		LessonBookDb.getInstance().deleteBook(activity.bookId, activity);
		// Closed after deleting, so the screen no longer shows the removed book.
		activity.finish();
	}
}
