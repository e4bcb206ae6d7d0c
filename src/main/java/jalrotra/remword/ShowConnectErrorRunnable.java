package jalrotra.remword;

import android.view.View;

/**
 * 显示没连接上消息的Runnable
 */
final class ShowConnectErrorRunnable implements Runnable {

	private QueryThread owner;
	
	ShowConnectErrorRunnable(QueryThread owner)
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
		owner.activity.errorTitle.setText("网络出错");
		owner.activity.errorMessage.setText("服务器无法连接");
		owner.activity.resultView.setVisibility(View.GONE);
	}
}
