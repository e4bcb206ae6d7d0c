/*
 * When the explanation is hidden, a tap shows the full definition and uncovers the image; once it
 * is shown, taps do nothing.
 */
package jalrotra.remword;

import android.view.View;

final class RevealExplainClickListener implements View.OnClickListener {
	private WordPresenter owner;
	RevealExplainClickListener(WordPresenter owner) {
		this.owner = owner;
	}
	
	public final void onClick(View v) {
		if (owner.hideExplain) {
			WordPresenter.showFullDefinition(owner); 
			owner.hideExplain = false;
			owner.imageCover.setVisibility(View.GONE);
			owner.hideImage = false;
		}
	}
}
