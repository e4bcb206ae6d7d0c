/*
 * Swaps the extended query panel's progress view for its content panel, then selects the tab named
 * by the panel's extendMode.
 */
package jalrotra.remword;

import android.view.View;

/**
 * 显示扩展查询内容的Runnable
 */
final class ShowContentRunnable implements Runnable {

	private ExtendQueryThread owner;
	
	ShowContentRunnable(ExtendQueryThread owner)
	{
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.panel.progressContainer.setVisibility(View.GONE);
		owner.panel.extendPanel.setVisibility(View.VISIBLE);
		WordPresenter.switchExtendTab(owner.panel, owner.panel.extendMode);
	}
}
