/*
 * Dialog button that returns the book to the caller. The activity's bookId goes into a bundle
 * under "bookid", which is merged into the launching intent and returned with RESULT_OK before the
 * activity finishes.
 */
package jalrotra.remword.study;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

final class ReturnBookListener implements DialogInterface.OnClickListener {
    private ListStudyActivity activity;

    ReturnBookListener(ListStudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        Bundle bundle = new Bundle();
        bundle.putString("bookid", activity.bookId);
        activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtras(bundle));
        activity.finish();
    }
}
