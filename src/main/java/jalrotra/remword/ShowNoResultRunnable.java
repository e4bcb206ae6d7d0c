package jalrotra.remword;

import android.app.AlertDialog;
import android.view.View;

/**
 * 显示没找到结果消息的Runnable
 */
final class ShowNoResultRunnable implements Runnable {

	private LookupThread owner;
	
	ShowNoResultRunnable(LookupThread owner)
	{
		this.owner = owner;
	}

	@Override
	public void run() {
		// The loading bar is hidden and the message is shown in a dialog.
		owner.activity.loadingBar.setVisibility(View.GONE);
		new AlertDialog.Builder(owner.activity).setTitle("系统提示")
				.setMessage("无法查询到结果").setPositiveButton("确定", null).show();
	}
}
