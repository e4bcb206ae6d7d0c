package jalrotra.remword.dictdownload;

/**
 * Advances the image bar by the size of the last batch, taken when it is posted, so the next batch
 * may replace items before it runs.
 */
final class ImageProgressRunnable implements Runnable {

    private ImageSyncThread imageThread;
    private int batchSize;

    ImageProgressRunnable(ImageSyncThread imageThread) {
        this.imageThread = imageThread;
        this.batchSize = imageThread.activity.items.length();
    }

    @Override
    public final void run() {
        int oldProgress = this.imageThread.activity.progressBar.getSecondaryProgress();

        // For example, progress 40 with 10 items and max 100 shows 50/100.
        this.imageThread.activity.progressText.setText("正在下载图片..." + (oldProgress + batchSize) + "/" + this.imageThread.activity.progressBar.getMax());

        this.imageThread.activity.progressBar.setSecondaryProgress(oldProgress + this.batchSize);
    }
}
