/*
 * Runs on the UI thread when the user-dictionary request gets no usable reply. It resets the
 * screen, then shows a fixed connection-failure dialog.
 */
package jalrotra.remword.dictdownload;

import android.app.AlertDialog;

final class NetworkErrorRunnable implements Runnable {

    private UserDictSyncThread syncThread;

    NetworkErrorRunnable(UserDictSyncThread syncThread) {
        this.syncThread = syncThread;
    }

    @Override
    public final void run() {
        this.syncThread.activity.resetDownloadState();
        new AlertDialog.Builder(this.syncThread.activity).setTitle("出现错误").setMessage("可能是因为网络暂时无法连接，请稍后再试").setPositiveButton("确定", null).show();
    }
}
