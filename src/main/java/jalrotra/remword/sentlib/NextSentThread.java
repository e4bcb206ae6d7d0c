/*
 * Waits one second, then calls playSentSound with a fresh SentPlayer so playback keeps chaining.
 * Any exception, including an interrupt, is ignored.
 */
package jalrotra.remword.sentlib;

final class NextSentThread extends Thread {

	private SentPlayer player;
	
	NextSentThread(SentPlayer player) {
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
