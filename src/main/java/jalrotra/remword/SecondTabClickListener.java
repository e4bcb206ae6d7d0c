/*
 * Tab handler that switches the extended panel to tab index 1 through the presenter's static
 * helper.
 */
package jalrotra.remword;

import android.view.View;

final class SecondTabClickListener implements View.OnClickListener {
	
	private WordPresenter panel;

	SecondTabClickListener(WordPresenter panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		WordPresenter.switchExtendTab(panel, 1);
	}
}
