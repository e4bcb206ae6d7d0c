/*
 * When the user confirms a dialog, reopens the change-user login dialog of the SetupActivity held
 * by the given UserChangeHandler, so the credentials can be entered again.
 */
package jalrotra.remword;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * @classname ChangeUserRetryListener
 * @description 对话框“确定”事件的监听器，作用是重新弹出“更改用户”的对话框。
 */
final class ChangeUserRetryListener implements OnClickListener {
	private UserChangeHandler handler;
	
	ChangeUserRetryListener(UserChangeHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 真正的重新弹出登录对话框
		handler.activity.showLoginDialog();
	}

}
