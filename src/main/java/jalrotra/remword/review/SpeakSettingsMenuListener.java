/*
 * Opens a single-choice dialog for the new-word manager's speak mode, with the current mode
 * preselected.
 */
package jalrotra.remword.review;

import android.app.AlertDialog;
import android.view.MenuItem;

final class SpeakSettingsMenuListener implements MenuItem.OnMenuItemClickListener {
    final NewWordManangerActivity activity;

    SpeakSettingsMenuListener(NewWordManangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The choice is saved by SpeakModeChoiceListener as soon as a row is tapped; the OK button
        // only closes the dialog.
        new AlertDialog.Builder(this.activity).setTitle("语音设置")
                .setSingleChoiceItems(
                        new String[]{"展开时不自动发音", "展开时自动发音"},
                        this.activity.speakMode, new SpeakModeChoiceListener(this))
                .setPositiveButton("确定", null).show();
        // Returning false does not consume the click, so Android's normal menu handling still
        // runs.
        return false;
    }
}
