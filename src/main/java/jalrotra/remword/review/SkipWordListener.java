/*
 * Dialog button handler that skips the unresolved word by asking the word view page to preload its
 * next page.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;

final class SkipWordListener implements DialogInterface.OnClickListener {
    private WordViewActivity wordViewActivity;

    SkipWordListener(WordViewActivity wordViewActivity) {
        this.wordViewActivity = wordViewActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.wordViewActivity.loadNext();
    }
}
