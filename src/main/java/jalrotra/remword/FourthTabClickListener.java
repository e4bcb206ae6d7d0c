/*
 * Tab handler that switches the extended panel to tab index 3 through the presenter's static
 * helper.
 */
package jalrotra.remword;

import android.view.View;

final class FourthTabClickListener implements View.OnClickListener {
	
	private WordPresenter panel;

	FourthTabClickListener(WordPresenter panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		WordPresenter.switchExtendTab(panel, 3);
	}
}
