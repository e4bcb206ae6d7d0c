/*
 * Tap handler that casts the view to SelectWordView, finds the touched word there and hands it to
 * the presenter's notifyWord.
 */
package jalrotra.remword;

import android.view.View;

final class SelectWordTapListener implements View.OnClickListener {
	
	private WordPresenter panel;

	SelectWordTapListener(WordPresenter panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		SelectWordView target = (SelectWordView) v;
		String word = target.findTouchedWord();
		panel.notifyWord(word);
	}
}
