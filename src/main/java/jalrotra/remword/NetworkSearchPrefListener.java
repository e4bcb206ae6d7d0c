/*
 * Maps the chosen online-lookup mode to a Chinese label, logs it to LogDb and sets it as the
 * "remword_autoNetworkSearch" summary.
 */
package jalrotra.remword;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import jalrotra.remword.db.LogDb;

/**
 * 设置联网查词策略
 */
final class NetworkSearchPrefListener implements OnPreferenceChangeListener {
	
	private SetupActivity activity;

	NetworkSearchPrefListener(SetupActivity setupActivity) {
		this.activity = setupActivity;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		final int mode = Integer.valueOf(newValue.toString());
		String v;
		// 0 means no online lookup and 1 means automatic lookup; any other value, not only 2, gets
		// the ask-with-dialog label.
		if (mode == 0) v = "不联网查询";
		else if (mode == 1) v = "自动联网查询";
		else v = "联网查询时弹框询问";
		
		LogDb.getInstance().addLog(activity, "设置联网查词策略", v);
		Preference alarmTime = activity.findPreference("remword_autoNetworkSearch");
		alarmTime.setSummary(v);
		
		return true;
	}
}
