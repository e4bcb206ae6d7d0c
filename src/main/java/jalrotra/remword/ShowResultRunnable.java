package jalrotra.remword;

import android.view.View;

/**
 * 显示查到结果的Runnable
 */
final class ShowResultRunnable implements Runnable {

	private LookupThread owner;
	
	ShowResultRunnable(LookupThread owner)
	{
		this.owner = owner;
	}

	@Override
	public void run() {
		// Only the loading bar is hidden here; showWordDetails shows the result panels.
		owner.activity.loadingBar.setVisibility(View.GONE);
		owner.activity.showWordDetails();
	}
}
