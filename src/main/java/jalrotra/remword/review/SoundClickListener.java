/*
 * Plays the pronunciation of the word held in the clicked button's tag, which
 * NewWordAdapter.getView sets to that row's word.
 */
package jalrotra.remword.review;

import android.view.View;

final class SoundClickListener implements View.OnClickListener{
	
	private NewWordAdapter adapter;
	
	SoundClickListener(NewWordAdapter adp) {
		this.adapter=adp;
	}

	@Override
	public final void onClick(View paramView) {
		this.adapter.playSound(paramView.getTag().toString());
	}

}
