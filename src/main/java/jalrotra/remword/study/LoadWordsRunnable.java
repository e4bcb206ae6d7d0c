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
            sl.task.clear();
        } else {
            sl.task.showWord(sl.activity.currentWordEntry);
            sl.task.hideLoading();
            sl.activity.localExplainMissing = false;
        }
    }
}
