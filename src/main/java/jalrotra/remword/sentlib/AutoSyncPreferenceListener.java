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
	public final boolean onPreferenceChange(Preference arg0, Object arg1) {
		LogDb.getInstance().addLog(this.activity, "修改句库自动同步设置", 
				  				   new StringBuilder(String.valueOf(this.activity.libInfo.id)).append(",")
		                               .append(Boolean.valueOf(arg1.toString())).toString());
		this.activity.libInfo.autoSync = (Boolean.valueOf(arg1.toString())).booleanValue()? 1: 0;
		SentenceDb.getInstance().updateLibrary(this.activity.libInfo, this.activity);
		// Returning true lets the preference keep the new value.
		return true;
	}

}
