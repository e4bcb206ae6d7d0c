/*
 * Logs each change of the start-at-boot option to LogDb as newValue.toString(), and returns true
 * so Android stores the new value.
 */
package jalrotra.remword;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import jalrotra.remword.db.LogDb;

/**
 * 开机自动启动选项
 *
 */
final class AutoStartPrefListener implements OnPreferenceChangeListener {
	
	private SetupActivity activity;

	AutoStartPrefListener(SetupActivity setupActivity) {
		this.activity = setupActivity;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		LogDb.getInstance().addLog(activity, "设置开机自动启动", newValue.toString());
		
		return true;
	}
}
