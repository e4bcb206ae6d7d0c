/*
 * Dialog button handler that applies the activity's current speakMode to the presenter's display
 * mode.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;

final class SpeakModeListener implements DialogInterface.OnClickListener {
    private PronunciationMenuListener menuListener;

    SpeakModeListener(PronunciationMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.menuListener.activity.player.setDisplayMode(this.menuListener.activity.speakMode);
    }// 应用当前的语音呈现方式
}
