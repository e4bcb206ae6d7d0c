/*
 * Dialog button that finishes the activity reached through the confirm listener's owner; it sets
 * no result here.
 */
package jalrotra.remword.study;

import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {
    private AddToWordBookConfirmListener owner;

    FinishActivityListener(AddToWordBookConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        owner.owner.activity.finish();
    }
}
