/*
 * After a failed registration, reopens the form through showRegisterForm, prefilled with the
 * trimmed user name and email. The password fields are not passed on.
 */
package jalrotra.remword;

import android.content.DialogInterface;

/**
 * 注册出错提示框的确定按钮监听器
 *
 */
final class RegisterErrorRetryListener implements DialogInterface.OnClickListener {
	/**
	 * 所属的RegisterHandler
	 */
	private RegisterHandler owner;
	
	/**
	 * 创建注册出错提示框的确定按钮监听器
	 *
	 *@param owner 所属的RegisterHandler
	 */
	RegisterErrorRetryListener(RegisterHandler owner) {
		this.owner = owner;
	}

	/**
	 * 以已填写的用户名和邮箱重新显示注册界面
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.owner.owner.showRegisterForm(this.owner.owner.usernameEdit.getText().toString().trim(), this.owner.owner.emailEdit.getText().toString().trim());
	}
	
}
