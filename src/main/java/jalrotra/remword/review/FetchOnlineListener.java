/*
 * Dialog button handler that starts an online lookup of the current word in the word view page.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;

final class FetchOnlineListener implements DialogInterface.OnClickListener {
    private WordViewActivity wordViewActivity;

    FetchOnlineListener(WordViewActivity wordViewActivity) {
        this.wordViewActivity = wordViewActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.wordViewActivity.fetchOnline();
    }
}
