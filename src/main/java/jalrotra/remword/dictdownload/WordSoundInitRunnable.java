/*
 * Prepares the word-sound progress on the UI thread. It disables the checkboxes and sets the bar
 * maximum to the missing-sound count that SoundCache reports when this runs, with progress at 0.
 */
package jalrotra.remword.dictdownload;

import jalrotra.remword.db.SoundCache;

final class WordSoundInitRunnable implements Runnable {

    private WordSoundDownloadThread soundThread;

    WordSoundInitRunnable(WordSoundDownloadThread soundThread) {
        this.soundThread = soundThread;
    }

    @Override
    public final void run() {
        this.soundThread.activity.disableCheckBoxes();
        this.soundThread.activity.progressText.setText("正在下载单词语音...");
        this.soundThread.activity.progressBar.setMax(SoundCache.getInstance().getMissingCount(this.soundThread.activity));
        this.soundThread.activity.progressBar.setSecondaryProgress(0);
    }
}
