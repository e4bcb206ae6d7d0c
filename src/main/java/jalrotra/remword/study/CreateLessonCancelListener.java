/*
 * Finishes the lesson-creation screen when its dialog is cancelled, so cancelling the dialog also
 * leaves the screen.
 */
package jalrotra.remword.study;

import android.content.DialogInterface;

final class CreateLessonCancelListener implements DialogInterface.OnCancelListener {
	private CreateLessonActivity activity;

	CreateLessonCancelListener(CreateLessonActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.
	 * content.DialogInterface)
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
