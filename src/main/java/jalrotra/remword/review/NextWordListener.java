/*
 * Dialog button handler that asks the word view page to preload its next page.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;

final class NextWordListener implements DialogInterface.OnClickListener {
    private WordViewActivity wordViewActivity;

    NextWordListener(WordViewActivity wordViewActivity) {
        this.wordViewActivity = wordViewActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.wordViewActivity.loadNext();
    }
}
