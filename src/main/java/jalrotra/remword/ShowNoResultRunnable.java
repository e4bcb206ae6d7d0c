package jalrotra.remword;

import android.view.View;

/**
 * 显示没找到结果消息的Runnable
 */
final class ShowNoResultRunnable implements Runnable {

	private QueryThread owner;
	
	ShowNoResultRunnable(QueryThread owner)
	{
		this.owner = owner;
	}

	@Override
	public void run() {
		// Every state view but the error view is hidden, leaving one state on screen.
		owner.activity.loadingView.setVisibility(View.GONE);
		owner.activity.searchingView.setVisibility(View.GONE);
		owner.activity.hintView.setVisibility(View.GONE);
		owner.activity.errorView.setVisibility(View.VISIBLE);
		owner.activity.errorTitle.setText("系统提示");
		owner.activity.errorMessage.setText("无法查询到结果");
		owner.activity.resultView.setVisibility(View.GONE);
	}
}
