package jalrotra.remword;

import android.app.AlertDialog;

/**
 * Restores a NumberListenActivity's start button to its start image and shows an error alert
 * asking the user to check the network or install the offline voice library.
 */
final class ShowErrorRunnable implements Runnable {
    
    private NumberListenActivity activity;

    ShowErrorRunnable(NumberListenActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.startButton.setImageResource(R.drawable.image_numberlistener_button_start_status);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("错误").setMessage("无法获取语音数据，请检查网络连接是否正常，或安装数字听力离线语音库").setPositiveButton("确定", null)
                .show();
    }
}
