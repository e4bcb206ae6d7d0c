/*
 * Retry button of the wrong-credentials sync dialog: it opens the login dialog, and when that
 * reports done, BookOpenCallback reloads the lessons.
 */
package jalrotra.remword.study;

import android.content.DialogInterface;

import jalrotra.remword.RemwordHelper;

final class RetryLoginListener implements DialogInterface.OnClickListener {
	private LessonBookListActivity activity;
	private String bookId;
	private LessonBookItemClickListener listener;

	public RetryLoginListener(final LessonBookListActivity activity, String bookId, final LessonBookItemClickListener listener) {
		this.activity = activity;
		this.bookId = bookId;
		this.listener = listener;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.DialogInterface.OnClickListener#onClick(android.content
	 * .DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The book id and listener from the failed sync are passed on, so the retried load targets
		// the same book.
		RemwordHelper.showLoginDialog(this.activity, new BookOpenCallback(this.activity, this.bookId, this.listener));
	}
}
