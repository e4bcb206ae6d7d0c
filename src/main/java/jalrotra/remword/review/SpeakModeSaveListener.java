/*
 * Takes the clicked item index as the new speak mode and sets it on the activity. It then commits
 * the mode under remword_review_speakmode in default shared preferences.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class SpeakModeSaveListener implements DialogInterface.OnClickListener {
	
	private VoiceModeMenuListener owner ;

	SpeakModeSaveListener(VoiceModeMenuListener owner){
		this.owner = owner ;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is the item index, so the stored modes follow the dialog's item order.
		owner.activity.speakMode = which ;
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(owner.activity).edit() ;
		editor.putInt("remword_review_speakmode", owner.activity.speakMode) ;
		editor.commit() ;
	}

}
