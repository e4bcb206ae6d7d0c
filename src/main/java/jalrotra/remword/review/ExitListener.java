package jalrotra.remword.review;

import android.content.DialogInterface;

/**
 * Finishes the page with a success result.
 */
final class ExitListener implements DialogInterface.OnClickListener {
    private WordViewActivity wordSentViewActivity;

    ExitListener(WordViewActivity wordSentViewActivity) {
        this.wordSentViewActivity = wordSentViewActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.wordSentViewActivity.finishWithResult();// 返回结果并退出
    }
}
