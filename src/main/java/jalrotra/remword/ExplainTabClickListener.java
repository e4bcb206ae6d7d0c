/*
 * Tab handler that clears all tabs, shows the explanation panel with its pressed tab image, then
 * refreshes the pronunciation display.
 */
package jalrotra.remword;

import android.view.View;

final class ExplainTabClickListener implements View.OnClickListener {
	
	private WordPresenter panel;

	ExplainTabClickListener(WordPresenter panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.resetTabs();
		panel.explainPanel.setVisibility(View.VISIBLE);
		panel.tabExplain
			.setImageResource(R.drawable.image_presenter_tab_explain_pressed);
		panel.updatePron();
	}
}
