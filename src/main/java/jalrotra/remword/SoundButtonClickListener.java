/*
 * Plays the word's sound through the presenter with the arguments 0, 1 and null.
 */
package jalrotra.remword;

import android.view.View;

final class SoundButtonClickListener implements View.OnClickListener {
	private WordPresenter owner;
	SoundButtonClickListener(WordPresenter owner) {
		this.owner = owner;
	}
	
	public final void onClick(View v) {
		owner.playSound(0, 1, null);
	}
}
