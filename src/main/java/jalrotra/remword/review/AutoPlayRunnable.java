/*
 * Runs one auto-play step. It flips the player forward and registers a fresh callback for the step
 * after. It then advances and shows the position and loads the next word.
 */
package jalrotra.remword.review;

import jalrotra.remword.R;

final class AutoPlayRunnable implements Runnable {
	
	private WordViewAutoPlayCallback owner ;
	
	AutoPlayRunnable(WordViewAutoPlayCallback owner){
		this.owner = owner ;
	}

	@Override
	public final void run() {
		owner.owner.player.flipForwardThen(new WordViewAutoPlayCallback(owner.owner)) ;
		owner.owner.position ++ ;
		owner.owner.showProgress() ;
		// After the last index is shown, position becomes -1, so the next increment wraps it to 0.
		// With 5 words, 4 is shown, then reset to -1.
		if (owner.owner.position == owner.owner.words.length-1){
			owner.owner.position = -1 ;
		}
		// With autoExplainNext set, play stops and the button returns to its play image before
		// promptNetwork runs.
		if (owner.owner.autoExplainNext)	{
			if(owner.owner.playing){
				owner.owner.playButton.setImageResource(R.drawable.image_sentview_button_play_status);
				owner.owner.playing = false ;
			}
			owner.owner.promptNetwork();
		}
		owner.owner.loadNext() ;
	}

}
