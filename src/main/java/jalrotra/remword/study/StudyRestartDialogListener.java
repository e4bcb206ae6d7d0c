/*
 * Dialog handler that marks review finished, flips forward and makes nextWord current. It then
 * either handles a missing local explanation or shows the button panel, and reloads local words
 * and progress.
 */
package jalrotra.remword.study;

import android.content.DialogInterface;
import android.view.View;

class StudyRestartDialogListener implements DialogInterface.OnClickListener {
	private StudyActivity activity;

	StudyRestartDialogListener(StudyActivity a) {
		activity = a;
	}

	public final void onClick(DialogInterface dlg, int which) {
		activity.reviewFinished = true;
		activity.controller.flipForward();
		activity.currentWord = activity.nextWord;
		// With no local explanation the button panel is not shown here.
		if (activity.localExplainMissing) {
			activity.handleMissingExplain();
		} else {
			activity.buttonPanel.setVisibility(View.VISIBLE);
		}
		activity.loadLocalWords();
		activity.updateProgress(false);
	}
}
