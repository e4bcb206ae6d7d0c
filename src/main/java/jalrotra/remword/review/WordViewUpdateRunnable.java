package jalrotra.remword.review;

import jalrotra.remword.WordItem;

final class WordViewUpdateRunnable implements Runnable {
	private WordViewActivity activity ;
	private WordItem data = null;
	
	public WordViewUpdateRunnable(WordViewActivity activity, WordItem data){
		this.activity = activity ;
		this.data = data ;
	}

	@Override
	public final void run() {
		// The view is reset before showWord so nothing from the previous word is left on screen.
		this.activity.player.getWordView().reset();
		this.activity.player.showWord(this.data ) ;
	}

}
