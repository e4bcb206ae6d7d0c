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
		// The view is reset before setContent so nothing from the previous word is left on screen.
		this.activity.player.getCurrentPage().clear();
		this.activity.player.setContent(this.data ) ;
	}

}
