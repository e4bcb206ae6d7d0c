/*
 * Tab handler that switches the extended panel to tab index 0 through the presenter's static
 * helper.
 */
package jalrotra.remword;

import android.view.View;

final class FirstTabClickListener implements View.OnClickListener {
	
	private WordPresenter panel;

	FirstTabClickListener(WordPresenter panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		WordPresenter.switchExtendTab(panel, 0);
	}
}
