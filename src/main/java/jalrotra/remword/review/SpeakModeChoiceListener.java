/*
 * Stores the speak mode chosen in the new-word manager's dialog, both on the activity and in
 * shared preferences.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class SpeakModeChoiceListener implements DialogInterface.OnClickListener {
    private SpeakSettingsMenuListener speakSettingsMenuListener;

    SpeakModeChoiceListener(SpeakSettingsMenuListener speakSettingsMenuListener) {
        this.speakSettingsMenuListener = speakSettingsMenuListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The chosen row index is stored directly: row 0 is the no-auto-speech option and row 1
        // the auto-speech option from the dialog's list.
        this.speakSettingsMenuListener.activity.speakMode = which;
        // 保存语音设置
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.speakSettingsMenuListener.activity);
        SharedPreferences.Editor mEdit = prefs.edit();
        mEdit.putInt("remword_newwordmanager_speakmode", this.speakSettingsMenuListener.activity.speakMode);
        // commit writes synchronously on the UI thread, and its success value is not checked.
        mEdit.commit();// 提交
    }
}
