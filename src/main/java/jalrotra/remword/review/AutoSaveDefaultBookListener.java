/*
 * Stores or clears the default new-word book when the preference changes. True writes the
 * activity's bookId under remword_defaultNewWordBook. False writes an empty string in its place.
 * Either way, commit writes the change synchronously.
 */
package jalrotra.remword.review;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

final class AutoSaveDefaultBookListener implements Preference.OnPreferenceChangeListener {

	private NewBookSetupActivity activity ;
	
	AutoSaveDefaultBookListener(NewBookSetupActivity activity){
		this.activity = activity ;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// newValue is read through its string form, so any text other than "true" (ignoring case)
		// counts as disabled.
		boolean isEnabled = Boolean.valueOf(newValue.toString());
		if (isEnabled){
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit() ;
			editor.putString("remword_defaultNewWordBook", activity.bookId) ;
			editor.commit() ;
		}
		else{
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit() ;
			editor.putString("remword_defaultNewWordBook", "") ;
			editor.commit() ;
		}
		// Returning true lets the preference keep the new value.
		return true ;
	}

}
