/*
 * Run on the UI thread once the last sentence is reached; it resets position to -1 before calling
 * showNextSent.
 */
package jalrotra.remword.sentlib;

final class ResetPlayRunnable implements Runnable {

	private SentPlayer player;
	
	ResetPlayRunnable(SentPlayer player) {
		this.player = player;
	}
	
	@Override
	public final void run() {
		player.activity.position = -1;
		player.activity.showNextSent();
	}

}
