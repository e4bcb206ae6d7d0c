/*
 * Completes a word load by hiding the current page's loading state, showing the word through the
 * controller and revealing the button panel; it touches views, so it must run on the UI thread.
 */
package jalrotra.remword.study;

import android.view.View;

import jalrotra.remword.WordItem;

final class StudyFinishRunnable implements Runnable {
	private StudyActivity activity;
	private WordItem word;

	public StudyFinishRunnable(StudyActivity activity, WordItem word) {
		this.activity = activity;
		this.word = word;
	}

	@Override
	public final void run() {
		this.activity.controller.getCurrentPage().hideLoading();

		this.activity.controller.setContent(this.word);

		// show buttons
		this.activity.buttonPanel.setVisibility(View.VISIBLE);
	}
}
