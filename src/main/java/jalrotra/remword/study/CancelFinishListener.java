/*
 * Dialog button that only finishes the ListStudyActivity; unlike ReturnBookListener, it sets no
 * result or book id.
 */
package jalrotra.remword.study;

import android.content.DialogInterface;

final class CancelFinishListener implements DialogInterface.OnClickListener {
    private ListStudyActivity activity;

    CancelFinishListener(ListStudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        activity.finish();
    }
}
