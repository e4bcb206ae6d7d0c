/*
 * Posted to the UI thread by SentPlayer to advance the sentence view to the next sentence.
 */
package jalrotra.remword.sentlib;

final class PlayNextRunnable implements Runnable {

	private SentPlayer player;
	
	PlayNextRunnable(SentPlayer player) {
		this.player = player;
	}
	
	@Override
	public final void run() {
		player.activity.showNextSent();
	}

}
