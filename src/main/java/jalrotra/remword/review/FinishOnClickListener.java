/*
 * Dialog button handler that follows the confirm listener's chain of owners to the activity and
 * finishes it, setting no result here.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    private DeleteWordConfirmListener confirmListener;

    FinishOnClickListener(DeleteWordConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.confirmListener.listener.owner.activity.finish();
    }
}
