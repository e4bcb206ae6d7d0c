package jalrotra.remword.dictdownload;

/**
 * Advances the image bar by the size of the last batch. It must run before items is replaced.
 */
final class ImageProgressRunnable implements Runnable {

    private ImageSyncThread imageThread;

    ImageProgressRunnable(ImageSyncThread imageThread) {
        this.imageThread = imageThread;
    }

    @Override
    public final void run() {
        int oldProgress = this.imageThread.activity.progressBar.getSecondaryProgress();

        // For example, progress 40 with 10 items and max 100 shows 50/100.
        this.imageThread.activity.progressText.setText("正在下载图片..." + (oldProgress + imageThread.activity.items.length()) + "/" + this.imageThread.activity.progressBar.getMax());

        this.imageThread.activity.progressBar.setSecondaryProgress(oldProgress + this.imageThread.activity.items.length());
    }
}
