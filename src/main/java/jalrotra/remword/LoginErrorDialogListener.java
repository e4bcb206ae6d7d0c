/*
 * After a login error, reopens the login dialog with the context and callback of the listener held
 * by the given LoginResultHandler, passing false as the last argument.
 */
package jalrotra.remword;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * @classname LoginErrorDialogListener
 * @description 登陆错误信息框的再次弹出登陆框的“确定”按钮的点击事件
 */
final class LoginErrorDialogListener implements OnClickListener {
	private LoginResultHandler handler;
	
	LoginErrorDialogListener(LoginResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		RemwordHelper.showLoginDialog(handler.dialogHolder.context, handler.dialogHolder.callback, false);
	}

}
