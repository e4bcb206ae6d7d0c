package jalrotra.remword;

import android.view.View;

final class RefreshClickListener2 implements View.OnClickListener {
	private WordPresenter owner;
	RefreshClickListener2(WordPresenter owner) {
		this.owner = owner;
	}
	
	public final void onClick(View v) {
		if (owner.hideWord && owner.wordData != null) {
			owner.wordView.setText(owner.wordData.getId());
			owner.updatePron();
        	owner.hideWord = false;
        	if (!owner.hideExplain) {
        		WordPresenter.showFullExplain(owner);
        		owner.imageCover.setVisibility(View.GONE);
    			owner.hideImage = false;
        	}
        }
	}
}
