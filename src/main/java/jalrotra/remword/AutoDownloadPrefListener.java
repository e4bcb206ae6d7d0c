/*
 * Records each change of the automatic word-picture download option in LogDb as
 * newValue.toString(), and returns true so Android keeps the change.
 */
package jalrotra.remword;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import jalrotra.remword.db.LogDb;

/**
 * 是否自动下载单词图片
 *
 */
final class AutoDownloadPrefListener implements OnPreferenceChangeListener {
	
	private SetupActivity activity;

	AutoDownloadPrefListener(SetupActivity setupActivity) {
		this.activity = setupActivity;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		LogDb.getInstance().addLog(activity, "设置自动下载单词图片", newValue.toString());
		
		return true;
	}
}
