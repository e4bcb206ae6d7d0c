/*
 * OK handler on the registration success alert. It reports completion by calling onDone on the
 * RegisterDialog callback, reached through the owning RegisterHandler.
 */
package jalrotra.remword;

import android.content.DialogInterface;

/**
 * 注册成功提示框的确定按钮监听器
 *
 */
final class RegisterSuccessClickListener implements DialogInterface.OnClickListener {
	/**
	 * 所属的RegisterHandler
	 */
	private RegisterHandler owner;
	
	/**
	 * 创建注册成功提示框的确定按钮监听器
	 * 
	 * @param owner 所属的RegisterHandler
	 */
	RegisterSuccessClickListener(RegisterHandler owner) {
		this.owner = owner;
	}

	/**
	 * 注册成功后，通知注册界面的回调对象
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.owner.owner.callback.onDone();
	}
	
}
