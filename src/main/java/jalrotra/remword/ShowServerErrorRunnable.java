package jalrotra.remword;

import android.view.View;

/**
 * 显示服务器错误消息的Runnable
 */
final class ShowServerErrorRunnable implements Runnable {

	private QueryThread owner;
	
	ShowServerErrorRunnable(QueryThread owner)
	{
		this.owner = owner;
	}
	@Override
	public void run() {
		// Every state view but the error view is hidden, leaving one state on screen.
		owner.activity.searchingView.setVisibility(View.GONE);
		owner.activity.loadingView.setVisibility(View.GONE);
		owner.activity.hintView.setVisibility(View.GONE);
		owner.activity.errorView.setVisibility(View.VISIBLE);
		owner.activity.errorTitle.setText("服务器返回错误");
		// The des field of the last response is shown; it is empty when the field is missing.
		owner.activity.errorMessage.setText(owner.activity.responseJson.optString("des"));
		owner.activity.resultView.setVisibility(View.GONE);
	}
}
