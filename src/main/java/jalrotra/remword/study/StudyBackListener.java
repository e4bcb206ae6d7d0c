/*
 * Dialog button handler that leaves the study screen through activity.finishWithBook, whichever
 * button index is passed.
 */
package jalrotra.remword.study;

import android.content.DialogInterface;

final class StudyBackListener implements DialogInterface.OnClickListener{
	private StudyActivity activity;
	StudyBackListener(StudyActivity activity){
		this.activity = activity;
	}
	public final void onClick(DialogInterface dialog, int which) {
		activity.finishWithBook();
	}
}
