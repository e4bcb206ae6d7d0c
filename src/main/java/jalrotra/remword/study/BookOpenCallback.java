/*
 * Task callback that reloads the lessons for the stored book once its task reports done, passing
 * the item click listener and true to loadLessons on the list activity.
 */
package jalrotra.remword.study;

import jalrotra.remword.TaskCallback;

final class BookOpenCallback implements TaskCallback {
	private LessonBookListActivity activity;
	private String bookId;
	private LessonBookItemClickListener listener;

	public BookOpenCallback(final LessonBookListActivity activity, String bookId, final LessonBookItemClickListener listener) {
		this.activity = activity;
		this.bookId = bookId;
		this.listener = listener;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see jalrotra.remword.TaskCallback#onDone()
	 */
	@Override
	public final void onDone() {
		activity.loadLessons(this.bookId, this.listener, true);
	}
}
