package jalrotra.remword;

import android.view.animation.Animation;

/**
 * 向后翻页动画结束后通知回调的监听器
 */
final class BackwardFlipEndListener implements Animation.AnimationListener {

	/**
	 * The flip presenter whose current page and listener are used when the backward flip animation
	 * ends.
	 */
	private FlipPresenter owner;
	
	BackwardFlipEndListener(FlipPresenter owner)
	{
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// As with the forward flip, the scrollbar comes back first, then onFailure is called.
		owner.currentPage.showScrollbar();
		
		// A null listener is allowed; the scrollbar has already been shown either way.
		if(owner.listener != null)
			owner.listener.onFailure();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}

}
