/*
 * Prepares the screen for the image stage on the UI thread: it disables the checkboxes, sets the
 * bar maximum to the probe reply's count and starts the text at 0/count.
 */
package jalrotra.remword.dictdownload;

final class ImageInitRunnable implements Runnable {

    private DictDownloadActivity activity;

    ImageInitRunnable(DictDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.disableCheckBoxes();
        this.activity.progressText.setText("正在下载图片..." + "0/" + this.activity.imageInfo.optInt("count"));
        this.activity.progressBar.setMax(this.activity.imageInfo.optInt("count"));
        this.activity.progressBar.setSecondaryProgress(0);
    }
}
