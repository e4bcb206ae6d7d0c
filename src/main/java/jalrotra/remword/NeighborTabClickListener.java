/*
 * Tab handler that clears all tabs, shows the neighbor panel with its pressed tab image, then
 * fills that panel through the presenter's static helper.
 */
package jalrotra.remword;

import android.view.View;

final class NeighborTabClickListener implements View.OnClickListener {
	
	private WordPresenter panel;

	NeighborTabClickListener(WordPresenter panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.resetTabs();
		panel.neighborPanel.setVisibility(View.VISIBLE);
		panel.tabNeighbor
			.setImageResource(R.drawable.image_presenter_tab_xingjinci_pressed);
		WordPresenter.fillNeighbors(panel);
	}
}
