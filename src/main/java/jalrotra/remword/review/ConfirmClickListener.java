/*
 * Dialog button handler that reaches through the network-error runnable's task to its activity and
 * starts an online search there.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    private NetworkErrorRunnable networkErrorRunnable;

    ConfirmClickListener(NetworkErrorRunnable networkErrorRunnable) {
        this.networkErrorRunnable = networkErrorRunnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.networkErrorRunnable.task.activity.searchOnline();
    }
}
