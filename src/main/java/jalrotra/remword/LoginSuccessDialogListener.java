/*
 * When the login success message is confirmed, calls onDone on the callback of the listener held
 * by the given LoginResultHandler, which hands control back to the code that started the login.
 */
package jalrotra.remword;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * @classname LoginSuccessDialogListener
 * @description 登录成功后提示信息框的“确定”按钮的点击事件。
 */
final class LoginSuccessDialogListener implements OnClickListener {
	private LoginResultHandler handler;
	
	LoginSuccessDialogListener(LoginResultHandler handler) {
		this.handler = handler;
	}
		
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		handler.dialogHolder.callback.onDone();
	}

}
