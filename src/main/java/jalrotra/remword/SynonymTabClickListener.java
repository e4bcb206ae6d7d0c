/*
 * Tab handler that clears all tabs, then shows the synonym panel and marks its tab image as
 * pressed.
 */
package jalrotra.remword;

import android.view.View;

final class SynonymTabClickListener implements View.OnClickListener {
	
	private WordPresenter panel;

	SynonymTabClickListener(WordPresenter panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.resetTabs();
		panel.synonymPanel.setVisibility(View.VISIBLE);
		panel.tabSynonym
			.setImageResource(R.drawable.image_presenter_tab_jinyici_pressed);
		// Fills this panel with synonyms.
		WordPresenter.fillSynonyms(panel);
	}
}
