/*
 * Applies the loader's result to the preloaded page. A null entry clears the page and sets
 * localExplainMissing, which the advance step reads to call handleMissingExplain; otherwise the
 * word is shown and the loading view is hidden.
 */
package jalrotra.remword.study;

final class LoadWordsRunnable implements Runnable {
    private StudyLoaderThread owner;

    LoadWordsRunnable(StudyLoaderThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        StudyLoaderThread sl = owner;
        if (sl.activity.currentWordEntry == null) {
            sl.activity.localExplainMissing = true;
            sl.page.clear();
        } else {
            sl.page.showWord(sl.activity.currentWordEntry);
            sl.page.hideLoading();
            sl.activity.localExplainMissing = false;
        }
    }
}
