/*
 * Plays the sound for the word held in the clicked view's tag, so each speak button must carry its
 * word as its tag.
 */
package jalrotra.remword.study;

import android.view.View;

final class SpeakClickListener implements View.OnClickListener {
    private StudyListAdapter owner;

    SpeakClickListener(StudyListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View arg0) {
        owner.playWordSound(arg0.getTag().toString());
    }
}
