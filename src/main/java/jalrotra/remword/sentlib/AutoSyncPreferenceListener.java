/*
 * Preference listener for a library's auto-sync switch. It reads newValue through its text, so a
 * Boolean that prints as "true" becomes true and anything else becomes false.
 */
package jalrotra.remword.sentlib;

import android.preference.Preference;

import jalrotra.remword.db.LogDb;
import jalrotra.remword.db.SentenceDb;

/**
 * Saves the auto-sync switch into libInfo.autoSync as 1 or 0 and logs the change.
 */
final class AutoSyncPreferenceListener implements Preference.OnPreferenceChangeListener {

	private SentLibSetupActivity activity;
	
	AutoSyncPreferenceListener(SentLibSetupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// The log detail joins the library id and the new flag with a comma, e.g. "abc,true", and
		// it is written before the library row is updated.
		LogDb.getInstance().addLog(this.activity, "修改句库自动同步设置", 
				  				   this.activity.libInfo.id + "," + Boolean.valueOf(newValue.toString()));
		this.activity.libInfo.autoSync = Boolean.valueOf(newValue.toString())? 1: 0;
		SentenceDb.getInstance().updateLibrary(this.activity.libInfo, this.activity);
		// Returning true lets the preference keep the new value.
		return true;
	}

}
