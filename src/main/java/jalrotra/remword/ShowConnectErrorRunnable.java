package jalrotra.remword;

import android.app.AlertDialog;
import android.view.View;

/**
 * 显示没连接上消息的Runnable
 */
final class ShowConnectErrorRunnable implements Runnable {

	private LookupThread owner;
	
	ShowConnectErrorRunnable(LookupThread owner)
	{
		this.owner = owner;
	}

	@Override
	public void run() {
		// The loading bar is hidden and the message is shown in a dialog.
		owner.activity.loadingBar.setVisibility(View.GONE);
		new AlertDialog.Builder(owner.activity).setTitle("网络出错")
				.setMessage("服务器无法连接").setPositiveButton("确定", null).show();
	}
}
