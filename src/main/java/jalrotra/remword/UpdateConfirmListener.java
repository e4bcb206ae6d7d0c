/*
 * When the user confirms an update, shows a cancellable horizontal progress dialog on the main
 * activity and starts UpdateDownloadThread. The thread is given this listener and reaches the
 * activity through its field.
 */
package jalrotra.remword;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * 登陆主界面的检查以自动更新事件
 */
final class UpdateConfirmListener implements OnClickListener {
    final RemwordActivity activity;

    UpdateConfirmListener(RemwordActivity activity) {
             this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setTitle("请稍候...");
            activity.progressDialog.setMessage("正在下载更新文件...");
            // The cancel button's listener is given this listener.
            activity.progressDialog.setButton("取消", new CancelDownloadClickListener(this));
            // Progress runs from 0 to 100.
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            activity.progressDialog.setMax(100);
            activity.progressDialog.setProgress(0);
            // The dialog is stored and shown before the thread starts, so it already exists when
            // the download begins.
            activity.progressDialog.show();

            new UpdateDownloadThread(this).start();
    }

} // end final class UpdateConfirmListener
