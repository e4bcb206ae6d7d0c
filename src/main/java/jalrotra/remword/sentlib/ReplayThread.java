/*
 * Waits one second, then restarts playback by calling playSentSound with a new SentPlayer. Any
 * exception is swallowed.
 */
package jalrotra.remword.sentlib;

final class ReplayThread extends Thread {

	private SentPlayer player;
	
	ReplayThread(SentPlayer player) {
		this.player = player;
	}
	
	@Override
	public final void run() {
		try {
			Thread.sleep(1000);
			SentViewActivity.playSentSound(player.activity, new SentPlayer(player.activity));
		} catch (Exception e) {
		}
	}

}
