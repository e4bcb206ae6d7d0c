package jalrotra.remword.study;

import android.view.View;

class NextWordClickListener implements View.OnClickListener {
	private StudyActivity activity;

	NextWordClickListener(StudyActivity a) {
		activity = a;
	}

	public final void onClick(View v) {
		// Steps back only once: after finishing, and only if no step back is already pending.
		if (activity.finished && (!activity.needSelectNext)) {
			activity.controller.movePrevious();
			activity.currentEntry = activity.controller.getCurrent().getEntry();
			activity.currentWord = activity.currentEntry.getWord();
			// Marks the step back so the next add or continue moves forward again instead of
			// showing a new word.
			activity.needSelectNext = true;
		}
	}
}
