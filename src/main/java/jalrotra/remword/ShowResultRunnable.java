package jalrotra.remword;

import android.view.View;

/**
 * 显示查到结果的Runnable
 */
final class ShowResultRunnable implements Runnable {

	private QueryThread owner;
	
	ShowResultRunnable(QueryThread owner)
	{
		this.owner = owner;
	}

	@Override
	public void run() {
		// Only the loading view is hidden here; the other state views keep their visibility.
		owner.activity.loadingView.setVisibility(View.GONE);
		owner.activity.resultView.setVisibility(View.VISIBLE);
		owner.activity.showResults();
	}
}
