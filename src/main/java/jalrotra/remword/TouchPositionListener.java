/*
 * Records the latest touch coordinates on the SelectWordView, ready for later word selection.
 */
package jalrotra.remword;

import android.view.MotionEvent;
import android.view.View;

/**
 * 记录触摸点击的位置，为划词准备
 */
final class TouchPositionListener implements View.OnTouchListener {
	
	private SelectWordView selectWordView;
	
	TouchPositionListener(SelectWordView selectWordView)
	{
		this.selectWordView = selectWordView;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		selectWordView.touchX = event.getX();
		selectWordView.touchY = event.getY();
		// Returning false leaves the event unconsumed, so the view's normal touch handling still
		// runs.
		return false;
	}

}
