/*
 * Makes the library shown in SentLibSetupActivity the default sentence library when its checkbox
 * turns on. It does this by writing the library id under the shared preference key
 * "remword_defaultSentLib", and it writes an empty string there when the checkbox turns off.
 */
package jalrotra.remword.sentlib;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

final class DefaultLibPreferenceListener implements Preference.OnPreferenceChangeListener {

	private SentLibSetupActivity activity;
	
	DefaultLibPreferenceListener(SentLibSetupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		if(Boolean.valueOf(newValue.toString())) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
			editor.putString("remword_defaultSentLib", this.activity.libInfo.id);
			// commit writes synchronously and returns only after the value is stored.
			editor.commit();
		} else {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
			editor.putString("remword_defaultSentLib", "");
			editor.commit();
		}
		// Returning true lets the preference keep its new checked state.
		return true;
	}
	
}
