/*
 * Dialog button that reaches the activity through the confirm listener's owner, sets its active
 * flag, and then reloads its lessons, in that order.
 */
package jalrotra.remword.study;

import android.content.DialogInterface;

final class ContinueStudyListener implements DialogInterface.OnClickListener {
    private AddToWordBookConfirmListener owner;

    ContinueStudyListener(AddToWordBookConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        owner.owner.activity.active = true;
        owner.owner.activity.reloadLessons();
    }
}
