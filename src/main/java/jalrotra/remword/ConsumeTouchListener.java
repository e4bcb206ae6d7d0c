/*
 * Swallows every touch on the view it is set on, because onTouch returns true and so marks each
 * event as handled.
 */
package jalrotra.remword;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
	@SuppressWarnings("unused")
	private RemwordActivity activity;
	
	ConsumeTouchListener(RemwordActivity parentActivity) {
		activity = parentActivity;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}
