package jalrotra.remword.sentlib;

import android.view.View;

/**
 * Clicking plays the current sentence once, calling playSentSound with no callback to chain on.
 */
final class PlayOnceListener implements View.OnClickListener {
	
	/**
	 * Kept only to pass to the static playSentSound.
	 */
	private SentViewActivity activity;
	
	PlayOnceListener(SentViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		SentViewActivity.playSentSound(this.activity, null);
	}

}
