/*
 * Shuts the app down from a dialog button. It marks the activity as exiting, stops RemwordService
 * and finishes the activity, in that order, so the flag is already set when teardown starts.
 */
package jalrotra.remword;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * “退出服务”事件的监听器
 */
final class StopServiceClickListener implements DialogInterface.OnClickListener {
	private MainHandler owner;
	
	StopServiceClickListener(MainHandler owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.exiting = true;
		Intent intent = new Intent(owner.activity, RemwordService.class);
		owner.activity.stopService(intent);
		owner.activity.finish();
	}

}
