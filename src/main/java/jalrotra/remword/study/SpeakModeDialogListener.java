/*
 * Saves the chosen speak mode: the clicked item index becomes the activity's speakMode and is
 * stored in default SharedPreferences under remword_liststudy_speakmode.
 */
package jalrotra.remword.study;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 选择发音模式时调用的函数，保存所选模式
 * 
 */
class SpeakModeDialogListener implements DialogInterface.OnClickListener {
	private VoiceSettingMenuListener host;

	SpeakModeDialogListener(VoiceSettingMenuListener host1) {
		host = host1;
	}

	public final void onClick(DialogInterface dlg, int which) {
		host.activity.speakMode = which;
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(host.activity);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("remword_liststudy_speakmode", host.activity.speakMode);
		// commit writes the preference synchronously on the calling thread.
		editor.commit();
	}
}
