/*
 * Shows an error dialog whose message is the reply's des field, which is empty when the field is
 * absent. Because it builds a dialog, it must run on the UI thread.
 */
package jalrotra.remword.dictdownload;

import android.app.AlertDialog;

import org.json.JSONObject;

final class ErrorMessageRunnable implements Runnable {

    private DictDownloadActivity activity;
    private JSONObject info;

    public ErrorMessageRunnable(DictDownloadActivity activity, JSONObject info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final void run() {
        new AlertDialog.Builder(activity).setTitle("出现错误").setMessage(info.optString("des")).setPositiveButton("确定", null).show();
    }
}
