/*
 * Closes the study screen via activity.finishWithBook on any click of this dialog button, without
 * checking which.
 */
package jalrotra.remword.study;

import android.content.DialogInterface;

final class StudyCancelListener implements DialogInterface.OnClickListener{
	private StudyActivity activity;
	StudyCancelListener(StudyActivity activity){
		this.activity = activity;
	}
	public final void onClick(DialogInterface dialog, int which) {
		activity.finishWithBook();
	}
}
