/*
 * Advances the study screen: after a step back it flips forward and reloads the current entry from
 * that page, otherwise it asks the activity for a new word.
 */
package jalrotra.remword.study;

import android.view.View;

class ContinueStudyClickListener implements View.OnClickListener {
	private StudyActivity activity;

	ContinueStudyClickListener(StudyActivity a) {
		activity = a;
	}

	public final void onClick(View v) {
		activity.pendingSearch = true;
		activity.buttonPanel.setVisibility(View.GONE);
		if (activity.needSelectNext == true) {
			activity.controller.flipForward();
			activity.currentEntry = activity.controller.getCurrentPage().getWordData();
			activity.currentWord = activity.currentEntry.getId();
			// The panel is shown again only on the flip path; the other path leaves it hidden
			// here.
			activity.buttonPanel.setVisibility(View.VISIBLE);
			activity.needSelectNext = false;
		} else
			activity.showNextWord();
	}
}
