/*
 * Skips the current word without going online. It marks activity.currentWord as learnt for the
 * current book in LessonBookDb, then calls loadLocalWords on the activity.
 */
package jalrotra.remword.study;

import android.content.DialogInterface;

import jalrotra.remword.db.LessonBookDb;

final class SkipOfflineWordListener implements DialogInterface.OnClickListener{
	private StudyActivity activity;
	SkipOfflineWordListener(StudyActivity activity){
		this.activity = activity;
	}
	public final void onClick(DialogInterface dialog, int which) {
		LessonBookDb.getInstance().setWordToLearnt(activity.bookId, 
				activity.currentWord, 
				activity);
		activity.loadLocalWords();
	}
}
