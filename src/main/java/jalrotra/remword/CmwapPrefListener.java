/*
 * Logs each change of the CMWAP gateway option to LogDb as newValue.toString(), and returns true
 * so Android keeps the new value.
 */
package jalrotra.remword;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import jalrotra.remword.db.LogDb;

/**
 * 使用CMWAP网关选项
 *
 */
final class CmwapPrefListener implements OnPreferenceChangeListener {
	
	private SetupActivity activity;

	CmwapPrefListener(SetupActivity setupActivity) {
		this.activity = setupActivity;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		LogDb.getInstance().addLog(activity, "设置使用CMWAP网关", newValue.toString());
		
		return true;
	}
}
