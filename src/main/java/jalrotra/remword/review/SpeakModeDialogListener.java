/*
 * Single-choice handler that stores the picked index as the activity's speakMode and commits it to
 * default shared preferences under the word-view speak-mode key, so the choice persists; the
 * dialog is left open.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class SpeakModeDialogListener implements android.content.DialogInterface.OnClickListener
{
	private PronunciationMenuListener host;
	
	SpeakModeDialogListener(PronunciationMenuListener host)
	{
		this.host = host;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		host.activity.speakMode=which;
		SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(host.activity).edit();
		editor.putInt("remword_wordview_speakmode", host.activity.speakMode);
		editor.commit();
	}
}
