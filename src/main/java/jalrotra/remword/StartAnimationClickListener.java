/*
 * Starts the DictBar slide-out animation on its panel when clicked, without changing the panel's
 * visibility itself.
 */
package jalrotra.remword;

import android.view.View;

/**
 * 点击时执行面板滑出动画的监听器
 */
final class StartAnimationClickListener implements View.OnClickListener {
	private DictBar owner;
	
	StartAnimationClickListener(DictBar owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.panel.startAnimation(owner.slideOutAnimation);
	}
}
