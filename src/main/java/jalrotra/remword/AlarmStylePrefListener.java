/*
 * Turns the chosen review-reminder style into a Chinese label, logs it through LogDb and shows it
 * as the summary of the "remword_alarmStyle" preference.
 */
package jalrotra.remword;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import jalrotra.remword.db.LogDb;

/**
 * 设置复习时间提醒样式
 *
 */
final class AlarmStylePrefListener implements OnPreferenceChangeListener {
	
	private SetupActivity activity;

	AlarmStylePrefListener(SetupActivity setupActivity) {
		this.activity = setupActivity;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// The value arrives as text, for example "2", and is parsed to an int; a style outside 0
		// to 4 leaves v as the empty string for both the log and the summary.
		final int style = Integer.valueOf(newValue.toString());
		String v = "";
		if (style == 0) v = "需要复习时不提醒";
		else if (style == 1) v = "需要复习时仅在公告栏提醒";
		else if (style == 2) v = "需要复习时在公告栏提醒并响铃";
		else if (style == 3) v = "需要复习时在公告栏提醒并震动";
		else if (style == 4) v = "需要复习时在公告栏提醒并响铃震动";
		
		LogDb.getInstance().addLog(activity, "设置复习提醒方式", v);
		Preference alarmTime = activity.findPreference("remword_alarmStyle");
		alarmTime.setSummary(v);
		
		// Returning true lets Android store the new value.
		return true;
	}
}
