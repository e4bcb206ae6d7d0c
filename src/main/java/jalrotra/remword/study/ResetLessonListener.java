/*
 * Confirms a lesson reset. It logs the action with the book id, marks every word of the book
 * unlearnt in LessonBookDb, then closes the setup activity. The log entry is written first, so it
 * is recorded even if the reset throws.
 */
package jalrotra.remword.study;

import android.content.DialogInterface;

import jalrotra.remword.db.LogDb;
import jalrotra.remword.db.LessonBookDb;

final class ResetLessonListener implements DialogInterface.OnClickListener{
	private LessonBookSetupActivity activity;
	ResetLessonListener(LessonBookSetupActivity activity){
		this.activity = activity;
	}
	public final void onClick(DialogInterface dialog, int which) {
		//重置处理
		LogDb.getInstance().addLog(activity, "重新学习课程", activity.bookId);
		LessonBookDb.getInstance().setBookAllUnlearnt(activity.bookId, activity);
		activity.finish();
	}
}
