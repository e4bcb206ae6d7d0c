/*
 * Persists a lesson book's random-order preference by logging the change and writing 1 or 0 to the
 * RandomLearn column of Books for the activity's bookId.
 */
package jalrotra.remword.study;

import android.preference.Preference;
import android.util.Log;

import jalrotra.remword.db.LessonBookDb;
import jalrotra.remword.db.LogDb;

/**
 * 乱序设置响应函数
 * 
 */
class RandomOrderChangeListener implements Preference.OnPreferenceChangeListener {
	private LessonBookSetupActivity activity;

	RandomOrderChangeListener(LessonBookSetupActivity a) {
		activity = a;
	}

	/**
	 * 回调函数
	 */
	public final boolean onPreferenceChange(Preference pref, Object newValue) {
		LogDb.getInstance().addLog(
				activity,
				"修改课程乱序学习设置",
				"" + activity.bookId + ","
						+ Boolean.valueOf(newValue.toString()));
		Log.i("db", "lessonbookdb updateRandomStudy");
		// The flag is bound as an Integer and bookId as given, through the arguments array rather
		// than in the SQL text.
		LessonBookDb.getInstance().getDatabase(activity).execSQL(
				"Update Books set RandomLearn = ? where BookID = ?",
				new Object[] {
						Integer.valueOf(Boolean.valueOf(newValue.toString()) ? 1 : 0),
						activity.bookId });
		// Returning true accepts the new value.
		return true;
	}
}
