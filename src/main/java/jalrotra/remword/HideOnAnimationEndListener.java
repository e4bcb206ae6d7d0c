/*
 * Sets the DictBar panel to GONE once an animation ends, so the panel stays visible while it plays
 * and takes no layout space afterwards.
 */
package jalrotra.remword;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画结束后隐藏面板的监听器
 *
 */
final class HideOnAnimationEndListener implements Animation.AnimationListener {
	private DictBar owner;
	
	HideOnAnimationEndListener(DictBar owner)
	{
		this.owner = owner;
	}

	public void onAnimationEnd(Animation animation) {
		owner.panel.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}

}
