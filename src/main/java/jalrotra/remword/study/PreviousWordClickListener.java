/*
 * Steps the study view back one page, only once the activity is finished and when it has not
 * already stepped back.
 */
package jalrotra.remword.study;

import android.view.View;

class PreviousWordClickListener implements View.OnClickListener {
	private StudyActivity activity;

	PreviousWordClickListener(StudyActivity a) {
		activity = a;
	}

	public final void onClick(View v) {
		if (activity.finished && (!activity.needSelectNext)) {
			activity.controller.flipBackward();
			activity.currentEntry = activity.controller.getCurrentPage().getWordData();
			activity.currentWord = activity.currentEntry.getId();
			// Makes the next advance flip forward to the later page instead of loading a new word.
			activity.needSelectNext = true;
		}
	}
}
