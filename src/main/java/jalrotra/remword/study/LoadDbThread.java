package jalrotra.remword.study;

import jalrotra.remword.db.LessonBookDb;

/**
 * Marks a word learnt off the UI thread; the bookName field carries the word.
 */
final class LoadDbThread extends Thread {
    final StudyActivity activity;
    private String bookId;
    private String bookName;

    public LoadDbThread(StudyActivity activity, String bookId, String bookName) {
        super();
        this.activity = activity;
        this.bookId = bookId;
        this.bookName = bookName;
    }

    @Override
    public final void run() {
        try {
            // The short delay lets the UI flip before the database write, and any failure is
            // reported with a toast.
            Thread.sleep(500);
            LessonBookDb.getInstance().setWordToLearnt(bookId, bookName, this.activity);
        } catch (Exception e) {
            activity.runOnUiThread(new ShowDbErrorRunnable(this));
        }
    }

}
