/*
 * Plays the current word's pronunciation through the plugin activity when the view is tapped.
 */
package jalrotra.remword;

import android.view.View;

final class SoundClickListener implements View.OnClickListener {
	private FBReaderPluginActivity activity;
	SoundClickListener(FBReaderPluginActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
        activity.playPronunciation();
	}
}
