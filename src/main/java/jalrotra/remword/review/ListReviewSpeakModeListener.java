/*
 * Uses the index of the tapped dialog item as the speak mode and sets it on the activity. It saves
 * the mode under remword_listreview_speakmode in the default shared preferences, committing
 * synchronously so the value persists at once.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class ListReviewSpeakModeListener implements DialogInterface.OnClickListener {
	private VoiceSettingsMenuListener owner;

	ListReviewSpeakModeListener(VoiceSettingsMenuListener listener) {
		this.owner = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.speakMode = which;

		final SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(owner.activity);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("remword_listreview_speakmode", owner.activity.speakMode);
		editor.commit();
	}
}
