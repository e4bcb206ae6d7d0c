/*
 * Dialog button handler that ends the study session through StudyActivity.finishWithBook, whatever
 * button index is passed.
 */
package jalrotra.remword.study;

import android.content.DialogInterface;

class LessonFinishedListener implements android.content.DialogInterface.OnClickListener {
	private StudyActivity activity;

	LessonFinishedListener(StudyActivity a) {
		activity = a;
	}

	public final void onClick(DialogInterface dlg, int which) {
		activity.finishWithBook();
	}
}
