/*
 * Tab handler that switches the extended panel to tab index 2 through the presenter's static
 * helper.
 */
package jalrotra.remword;

import android.view.View;

final class ThirdTabClickListener implements View.OnClickListener {
	
	private WordPresenter panel;

	ThirdTabClickListener(WordPresenter panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		WordPresenter.switchExtendTab(panel, 2);
	}
}
