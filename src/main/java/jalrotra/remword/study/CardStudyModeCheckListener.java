/*
 * Switches the selected lesson book to card study mode, memo mode 0, when its toggle becomes
 * checked, logging the change and updating LessonBookDb and the cached record.
 */
package jalrotra.remword.study;

import android.widget.CompoundButton;

import jalrotra.remword.db.LessonBookDb;
import jalrotra.remword.db.LogDb;

/**
 * 卡片学习模式选择回调函数
 * 
 */
final class CardStudyModeCheckListener implements CompoundButton.OnCheckedChangeListener {
	private LessonBookListActivity activity;

	CardStudyModeCheckListener(LessonBookListActivity a) {
		activity = a;
	}

	/**
	 * 响应函数
	 */
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Unchecking does nothing; a negative selectedIndex or an empty list means no book is
		// selected.
		if (isChecked == true && activity.selectedIndex >= 0
				&& activity.books.size() > 0) {
			LogDb.getInstance().addLog(activity, "选择卡片学习模式",
					activity.books.get(activity.selectedIndex).bookId);
			LessonBookDb.getInstance().updateMemoMode(
					activity.books.get(activity.selectedIndex).bookId, 0,
					activity);
			// Keeps the cached record in step with the database without reloading the list.
			activity.books.get(activity.selectedIndex).memoMode = 0;
		}
	}
}
