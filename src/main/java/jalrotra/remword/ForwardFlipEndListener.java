package jalrotra.remword;

import android.view.animation.Animation;

/**
 * 向前翻页动画结束后通知回调的监听器
 */
final class ForwardFlipEndListener implements Animation.AnimationListener {

	/**
	 * The flip presenter whose current page and listener are used when the forward flip animation
	 * ends.
	 */
	private FlipPresenter owner;
	
	ForwardFlipEndListener(FlipPresenter owner)
	{
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// The scrollbar is shown only once the forward flip ends, and then the listener is told.
		owner.currentPage.showScrollbar();
		
		// A null listener is allowed; the scrollbar has already been shown either way.
		if(owner.listener != null)
			owner.listener.onSuccess();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}

}
