/*
 * Prepares the screen for the word stage on the UI thread: it disables the checkboxes and sizes
 * the progress bar to the word probe's count, with the text starting at 0/count.
 */
package jalrotra.remword.dictdownload;

final class WordInitRunnable implements Runnable {

    private DictDownloadActivity activity;

    WordInitRunnable(DictDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.disableCheckBoxes();
        this.activity.progressText.setText("正在下载词条..." + "0/" + this.activity.wordInfo.optInt("count"));
        this.activity.progressBar.setMax(this.activity.wordInfo.optInt("count"));
        this.activity.progressBar.setSecondaryProgress(0);
    }
}
