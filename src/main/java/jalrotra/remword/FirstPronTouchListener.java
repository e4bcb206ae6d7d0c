/*
 * Highlights the pronunciation text while it is pressed and restores its normal color on release.
 */
package jalrotra.remword;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

final class FirstPronTouchListener implements View.OnTouchListener {
	private WordPresenter owner;
	FirstPronTouchListener(WordPresenter owner) {
		this.owner = owner;
	}
	
	public final boolean onTouch(View v, MotionEvent event) {
		TextView textView = (TextView)v;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			textView.setTextColor(Color.parseColor("#ff8d42"));
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			textView.setTextColor(Color.parseColor("#2e2e2e"));
		}
		// Returning false leaves the event unconsumed, so the view's click handling still runs.
		return false;
	}
}
