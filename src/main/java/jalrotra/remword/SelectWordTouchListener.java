/*
 * Click handler that reads the touched word from the clicked SelectWordView and forwards it to the
 * presenter's notifyWord.
 */
package jalrotra.remword;

import android.view.View;

final class SelectWordTouchListener implements View.OnClickListener {
	
	private WordPresenter panel;

	SelectWordTouchListener(WordPresenter panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		SelectWordView target = (SelectWordView) v;
		String word = target.findTouchedWord();
		panel.notifyWord(word);
	}
}
