/*
 * Posted by UserDictSyncThread after an error reply, to clear the downloading flag and reset the
 * screen before the error dialog runs.
 */
package jalrotra.remword.dictdownload;

final class SyncFinishedRunnable implements Runnable {

    private UserDictSyncThread syncThread;

    SyncFinishedRunnable(UserDictSyncThread syncThread) {
        this.syncThread = syncThread;
    }

    @Override
    public final void run() {
        this.syncThread.activity.resetDownloadState();
    }
}
