/*
 * Hands the end of an animation to RemwordActivity.enterCloud; repeat and start events are
 * ignored.
 */
package jalrotra.remword;

import android.view.animation.Animation;

/**
 * 动画结束监听器
 *
 */
final class AnimationEndListener implements Animation.AnimationListener {
	/**
	 * 所属的RemwordActivity对象
	 */
	private RemwordActivity activity;
	
	/**
	 * 创建动画结束监听器
	 * 
	 * @param activity 所属的RemwordActivity对象
	 */
	AnimationEndListener(RemwordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// This runs once for each finished animation this listener is attached to, so enterCloud
		// is called every time such an animation ends.
		activity.enterCloud();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	
	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}
	
}
