/*
 * Hides the extended query progress view and shows a fixed network-failure dialog, with no server
 * detail, for the extended query thread's panel.
 */
package jalrotra.remword;

import android.app.AlertDialog;
import android.view.View;

/**
 * 显示网络错误的Runnable
 */
final class ShowNetworkErrorRunnable implements Runnable {
	private ExtendQueryThread owner;
	
	ShowNetworkErrorRunnable(ExtendQueryThread owner)
	{
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.panel.progressContainer.setVisibility(View.GONE);
		new AlertDialog.Builder(owner.panel.activity).setTitle("出错了！").setMessage("可能由于网络暂时无法连接，请稍候再试！").setPositiveButton("确定", null).show();
	}
}
