/*
 * Started by each advance step and never awaited. After a 500 ms pause it writes the learnt flag
 * through LessonBookDb; any exception, including an interrupted sleep, posts ShowDbErrorRunnable
 * to the UI thread.
 */
package jalrotra.remword.study;

import jalrotra.remword.db.LessonBookDb;

/**
 * Marks a word learnt off the UI thread.
 */
final class MarkLearntThread extends Thread {
    /**
     * Package-visible because ShowDbErrorRunnable uses it for its toast.
     */
    final StudyActivity activity;
    private String bookId;
    private String word;

    public MarkLearntThread(StudyActivity activity, String bookId, String word) {
        super();
        this.activity = activity;
        this.bookId = bookId;
        this.word = word;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(500);
            LessonBookDb.getInstance().setWordToLearnt(bookId, word, this.activity);
        } catch (Exception e) {
            activity.runOnUiThread(new ShowDbErrorRunnable(this));
        }
    }

}
