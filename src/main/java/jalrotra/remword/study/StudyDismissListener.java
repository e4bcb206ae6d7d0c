/*
 * Like the other study dialog handlers, it ignores which button was pressed and calls
 * activity.finishWithBook.
 */
package jalrotra.remword.study;

import android.content.DialogInterface;

final class StudyDismissListener implements DialogInterface.OnClickListener {
	private  StudyActivity activity;
	StudyDismissListener(StudyActivity activity){
		this.activity = activity;
	}
	public void onClick(DialogInterface dialog, int which) {
		activity.finishWithBook();
	}
}
