/*
 * Menu item that opens a two-choice voice dialog, "do not speak on expand" at 0 and "speak on
 * expand" at 1. The dialog starts checked at the activity's speakMode, and SpeakModeDialogListener
 * handles the choice.
 */
package jalrotra.remword.study;

import android.app.AlertDialog;
import android.view.MenuItem;

final class VoiceSettingMenuListener implements MenuItem.OnMenuItemClickListener {
    final ListStudyActivity activity;

    VoiceSettingMenuListener(ListStudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem arg0) {
        new AlertDialog.Builder(activity).setTitle("语音设置").setSingleChoiceItems(new String[]{"展开时不自动发音", "展开时自动发音"},
                activity.speakMode, new SpeakModeDialogListener(this)).setPositiveButton("确定", null).show();
        // Returning false lets the normal menu handling continue.
        return false;
    }
}
