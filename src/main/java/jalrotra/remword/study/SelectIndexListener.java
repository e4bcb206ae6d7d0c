/*
 * Single-choice listener that records the tapped item's index in selectedIndex, which
 * AddWordConfirmListener later uses to pick the word book.
 */
package jalrotra.remword.study;

import android.content.DialogInterface;

final class SelectIndexListener implements DialogInterface.OnClickListener {

    private AddWordClickListener owner;

    SelectIndexListener(AddWordClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        owner.activity.selectedIndex = arg1;
    }
}
