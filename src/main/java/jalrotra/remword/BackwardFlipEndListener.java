package jalrotra.remword;

import android.view.animation.Animation;

/**
 * 隐藏动画结束后通知回调的监听器
 */
final class BackwardFlipEndListener implements Animation.AnimationListener {

	private FlipPresenter owner;
	
	BackwardFlipEndListener(FlipPresenter owner)
	{
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// As with the show animation, the scrollbar comes back first, then onHidden is called.
		owner.currentPage.showScrollbar();
		
		if(owner.listener != null)
			owner.listener.onFailure();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}

}
