/*
 * Click handler that asks the clicked SelectWordView which word was touched and passes that word
 * to the presenter's notifyWord.
 */
package jalrotra.remword;

import android.view.View;

final class SelectWordClickListener implements View.OnClickListener {
	private WordPresenter panel;

	SelectWordClickListener(WordPresenter panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		SelectWordView target = (SelectWordView) v;
		String word = target.findTouchedWord();
		panel.notifyWord(word);
	}
}
