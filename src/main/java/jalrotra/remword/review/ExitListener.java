/*
 * Dialog button handler that closes the word view page with a successful result, via
 * finishWithResult.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;

final class ExitListener implements DialogInterface.OnClickListener {
    private WordViewActivity wordViewActivity;

    ExitListener(WordViewActivity wordViewActivity) {
        this.wordViewActivity = wordViewActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.wordViewActivity.finishWithResult();// 返回结果并退出
    }
}
