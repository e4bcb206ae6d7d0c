package jalrotra.remword;

import android.app.AlertDialog;
import android.view.View;

/**
 * 显示服务器错误消息的Runnable
 */
final class ShowServerErrorRunnable implements Runnable {

	private LookupThread owner;
	
	ShowServerErrorRunnable(LookupThread owner)
	{
		this.owner = owner;
	}
	@Override
	public void run() {
		// The loading bar is hidden and the message is shown in a dialog.
		owner.activity.loadingBar.setVisibility(View.GONE);
		new AlertDialog.Builder(owner.activity).setTitle("服务器返回错误")
				.setMessage(owner.activity.jsonResult.optString("des")).setPositiveButton("确定", null).show();
	}
}
