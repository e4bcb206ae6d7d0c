/*
 * Passes the clicked view's tag, as a string, to the page's tag listener; with no listener set,
 * the click does nothing.
 */
package jalrotra.remword;

import android.view.View;

final class PairWordClickListener implements View.OnClickListener {
	private WordPresenter page;

	PairWordClickListener(WordPresenter page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		String tag = v.getTag().toString();
		if (page.listener != null) {
			page.listener.onTagSelected(tag);
		}
	} }
