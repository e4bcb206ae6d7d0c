/*
 * Logs each change of the automatic update-check option to LogDb as newValue.toString(), and
 * returns true so the change is stored.
 */
package jalrotra.remword;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import jalrotra.remword.db.LogDb;

/**
 * 自动更新选项
 *
 */
final class AutoUpdatePrefListener implements OnPreferenceChangeListener {
	
	private SetupActivity activity;

	AutoUpdatePrefListener(SetupActivity setupActivity) {
		this.activity = setupActivity;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		LogDb.getInstance().addLog(activity, "设置自动检查更新", newValue.toString());
		
		return true;
	}
}
