/*
 * Starts or stops continuous playback, flipping the playing flag and the play/stop image together.
 * Starting plays at once with a SentPlayer callback. Stopping only clears the flag, and SentPlayer
 * checks that flag before it chains the next sound.
 */
package jalrotra.remword.sentlib;

import android.view.View;

import jalrotra.remword.R;

final class PlayToggleListener implements View.OnClickListener {
	
	private SentViewActivity activity;
	
	PlayToggleListener(SentViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		if (this.activity.playing) {
			this.activity.playing = false;
			this.activity.playButton.setImageResource(R.drawable.image_sentview_button_play_status);
		} else {
			this.activity.playing = true;
			this.activity.playButton.setImageResource(R.drawable.image_sentview_button_stop_status);
			SentViewActivity.playSentSound(this.activity, new SentPlayer(this.activity));
		}
	}

}
