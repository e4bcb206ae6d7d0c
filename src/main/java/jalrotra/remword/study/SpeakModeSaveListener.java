/*
 * Speak-mode choice listener: stores the tapped index on the activity and saves it in the default
 * shared preferences under remword_study_speakmode.
 */
package jalrotra.remword.study;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class SpeakModeSaveListener implements DialogInterface.OnClickListener {
	private StudyVoiceSettingMenuListener owner;

	SpeakModeSaveListener(StudyVoiceSettingMenuListener owner) {
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.DialogInterface.OnClickListener#onClick(android.content
	 * .DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface arg0, int which) {
		// which is the tapped item's position, so each mode value is its place in the dialog's
		// list; SpeakModeApplyListener later reads it.
		this.owner.activity.speakMode = which;
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(this.owner.activity).edit();
		editor.putInt("remword_study_speakmode", this.owner.activity.speakMode);
		// commit writes synchronously and returns a success flag, which is ignored here.
		editor.commit();
	}
}
