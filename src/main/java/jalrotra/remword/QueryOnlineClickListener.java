/*
 * Passes any dialog button press to DictBar.queryOnline, ignoring which dialog and button fired
 * it.
 */
package jalrotra.remword;

import android.content.DialogInterface;

/**
 * 对话框按钮事件的监听器，交给DictBar处理
 */
final class QueryOnlineClickListener implements DialogInterface.OnClickListener {
	
	private DictBar owner;
	
	QueryOnlineClickListener(DictBar owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.queryOnline();
	}

}
