package jalrotra.remword.sentlib;

import android.view.View;

/**
 * Clicking clears playback by calling playSentSound with null instead of a player.
 */
final class ClearSentListener implements View.OnClickListener {
	
	private SentViewActivity activity;
	
	ClearSentListener(SentViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		SentViewActivity.playSentSound(this.activity, null);
	}

}
