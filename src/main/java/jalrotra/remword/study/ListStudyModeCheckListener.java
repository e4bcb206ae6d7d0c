/*
 * Switches the selected lesson book to list study mode, memo mode 1, when its toggle becomes
 * checked, logging and saving it like CardStudyModeCheckListener does for mode 0.
 */
package jalrotra.remword.study;

import android.widget.CompoundButton;

import jalrotra.remword.db.LessonBookDb;
import jalrotra.remword.db.LogDb;

/**
 * 表列学习模式选择回调函数
 * 
 */
final class ListStudyModeCheckListener implements CompoundButton.OnCheckedChangeListener {
	private LessonBookListActivity activity;

	ListStudyModeCheckListener(LessonBookListActivity a) {
		activity = a;
	}

	/**
	 * 响应函数
	 */
	public final void onCheckedChanged(CompoundButton button,
			boolean isChecked) {
		// Ignores unchecking, and the case where no book is selected or the list is empty.
		if (isChecked == true && activity.selectedIndex >= 0
				&& activity.books.size() > 0) {
			LogDb.getInstance().addLog(activity, "选择列表学习模式",
					activity.books.get(activity.selectedIndex).bookId);
			LessonBookDb.getInstance().updateMemoMode(
					activity.books.get(activity.selectedIndex).bookId, 1,
					activity);
			// Updates the cached record so it matches the database.
			activity.books.get(activity.selectedIndex).memoMode = 1;
		}
	}
}
