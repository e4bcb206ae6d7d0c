/*
 * Persists a lesson book's auto-sync preference: each change is logged to LogDb, then written to
 * LessonBookDb as 1 or 0 for the activity's bookId.
 */
package jalrotra.remword.study;

import android.preference.Preference;

import jalrotra.remword.db.LessonBookDb;
import jalrotra.remword.db.LogDb;

/**
 * 自动同步设置响应函数
 * 
 */
class AutoSyncChangeListener implements Preference.OnPreferenceChangeListener {
	private LessonBookSetupActivity activity;

	AutoSyncChangeListener(LessonBookSetupActivity a) {
		activity = a;
	}

	/**
	 * 回调函数
	 */
	public final boolean onPreferenceChange(Preference pref, Object newValue) {
		LogDb.getInstance().addLog(
				activity,
				"修改课程自动同步设置",
				"" + activity.bookId + ","
						+ Boolean.valueOf(newValue.toString()));
		// Boolean.valueOf yields true only for the text "true" in any case, so every other value
		// stores 0.
		LessonBookDb.getInstance().updateAutoSync(activity.bookId,
				Boolean.valueOf(newValue.toString()) ? 1 : 0, activity);
		// Returning true accepts the new value.
		return true;
	}
}
