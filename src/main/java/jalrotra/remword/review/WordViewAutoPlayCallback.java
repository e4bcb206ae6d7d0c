/*
 * When a step finishes while autoplay is on and words remain, pauses one second on the calling
 * thread, then posts AutoPlayRunnable to the UI thread. Nothing follows the last word.
 */
package jalrotra.remword.review;

import jalrotra.remword.DelayedCallback;

final class WordViewAutoPlayCallback implements
		DelayedCallback {
	final WordViewActivity owner;

	WordViewAutoPlayCallback(WordViewActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onDone() {
		if (owner.playing
				&& owner.position < owner.words.length - 1) {
			// 停顿显示后播放下一个单词
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
			owner
					.runOnUiThread(new AutoPlayRunnable(
							this));
		}
	}
}
