package jalrotra.remword.dictdownload;

/**
 * Advances the word-sound bar by the last batch size, read from items when it is posted, so the
 * next batch may replace items before it runs.
 */
final class WordSoundProgressRunnable implements Runnable {

    private WordSoundDownloadThread soundThread;
    private int batchSize;

    WordSoundProgressRunnable(WordSoundDownloadThread soundThread) {
        this.soundThread = soundThread;
        this.batchSize = soundThread.activity.items.length();
    }

    @Override
    public final void run() {
        int oldProgress = this.soundThread.activity.progressBar.getSecondaryProgress();

        this.soundThread.activity.progressText.setText("正在下载单词语音..." + (oldProgress + this.batchSize) + "/" + this.soundThread.activity.progressBar.getMax());

        this.soundThread.activity.progressBar.setSecondaryProgress(oldProgress + this.batchSize);
    }
}
