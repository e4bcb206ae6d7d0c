package jalrotra.remword.dictdownload;

/**
 * Advances the word-sound bar by the last batch size and reads items, so it must run before the
 * next batch.
 */
final class WordSoundProgressRunnable implements Runnable {

    private WordSoundDownloadThread soundThread;

    WordSoundProgressRunnable(WordSoundDownloadThread soundThread) {
        this.soundThread = soundThread;
    }

    @Override
    public final void run() {
        int oldProgress = this.soundThread.activity.progressBar.getSecondaryProgress();

        this.soundThread.activity.progressText.setText("正在下载单词语音..." + (oldProgress + this.soundThread.activity.items.length()) + "/" + this.soundThread.activity.progressBar.getMax());

        this.soundThread.activity.progressBar.setSecondaryProgress(oldProgress + this.soundThread.activity.items.length());
    }
}
