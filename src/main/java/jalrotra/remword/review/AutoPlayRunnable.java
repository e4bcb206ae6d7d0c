package jalrotra.remword.review;

import jalrotra.remword.R;

final class AutoPlayRunnable implements Runnable {
	
	private WordViewAutoPlayCallback owner ;
	
	AutoPlayRunnable(WordViewAutoPlayCallback owner){
		this.owner = owner ;
	}

	@Override
	public final void run() {
		// A fresh callback is passed each time, so every playback step chains into the next one.
		owner.activity.player.play(new WordViewAutoPlayCallback(owner.activity)) ;
		owner.activity.position ++ ;
		owner.activity.showProgress() ;
		// Reaching the last index sets position to -1, so the next increment wraps to 0. For
		// example, with 5 words, position 4 becomes -1.
		if (owner.activity.position == owner.activity.words.length-1){
			owner.activity.position = -1 ;
		}
		if (owner.activity.autoExplainNext)	{
			if(owner.activity.playing){
				owner.activity.playButton.setImageResource(R.drawable.image_sentview_button_play_status);
				owner.activity.playing = false ;
			}
			owner.activity.promptNetwork();
		}
		owner.activity.loadNext() ;
	}

}
