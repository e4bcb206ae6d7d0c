/*
 * Adds a word to a word book off the UI thread. After a 500 ms pause it calls
 * ReviewDatabase.addWord, then posts a success toast runnable to the UI thread, or the error
 * runnable on any exception, including an interrupted sleep.
 */
package jalrotra.remword.study;

import jalrotra.remword.db.ReviewDatabase;

final class AddWordBookThread extends Thread {
    final StudyActivity activity;
    String word;
    private String bookId;

    public AddWordBookThread(StudyActivity activity, String bookId, String word) {
        super();
        this.activity = activity;
        this.bookId = bookId;
        this.word = word;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(500);
            ReviewDatabase.getInstance().addWord(bookId, word, this.activity);
            activity.runOnUiThread(new WordAddedToastRunnable(this));
        } catch (Exception e) {
            activity.runOnUiThread(new AddWordBookErrorRunnable(this));
        }
    }
}
