/*
 * On tap, reveals a hidden word and its pronunciation, provided the word data has loaded.
 */
package jalrotra.remword;

import android.view.View;

final class ShowWordClickListener implements View.OnClickListener {
	private WordPresenter owner;
	ShowWordClickListener(WordPresenter owner) {
		this.owner = owner;
	}
	
	public final void onClick(View v) {
		if (owner.hideWord && owner.wordData != null) {
			owner.wordView.setText(owner.wordData.getId());
			owner.updatePron();
        	owner.hideWord = false;
        	// The explanation and image are shown too only when the explanation is already
        	// revealed.
        	if (!owner.hideExplain) {
        		WordPresenter.showFullExplain(owner);
        		owner.imageCover.setVisibility(View.GONE);
    			owner.hideImage = false;
        	}
        }
	}
}
