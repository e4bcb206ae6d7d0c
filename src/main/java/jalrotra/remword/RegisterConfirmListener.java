/*
 * Handles the confirm button of the register dialog by first checking the form. Empty fields or
 * mismatched passwords bring an error alert with its own retry listener. Valid input saves the
 * credentials, shows a progress dialog and submits the registration with the owner's handler.
 */
package jalrotra.remword;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * 注册按钮监听器
 *
 */
final class RegisterConfirmListener implements DialogInterface.OnClickListener {
	/**
	 * 所属的注册界面对象
	 */
	final RegisterDialog owner;
	
	/**
	 * 创建注册按钮监听器
	 * 
	 * @param owner 所属的注册界面对象
	 */
	RegisterConfirmListener(RegisterDialog owner) {
		this.owner = owner;
	}

	/**
	 * 提交注册请求
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 构造注册数据
		String userName = this.owner.usernameEdit.getText().toString().trim();
		// The user name and email are trimmed, but the passwords are compared and used exactly as
		// typed, so a trailing space counts.
		String password = this.owner.passwordEdit.getText().toString();
		String confirmString = this.owner.confirmEdit.getText().toString();
		String email = this.owner.emailEdit.getText().toString().trim();
		// 验证填写的用户名、密码和邮箱是否完整
		if (userName.equals("")||password.equals("")||email.equals("")) {
			//用户名、密码或者邮箱为空，显示错误信息
			AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.context);
			//设置消息框的标题
			builder.setTitle("错误");
			//设置消息框具体内容
			builder.setMessage("用户名、密码和邮箱不能为空");
			//为消息框添加确定按钮（提示用户完整填写注册信息）
			builder.setPositiveButton("确定", new EmptyFieldsRetryListener(this));
			//构造显示消息框
			builder.show();
		} else if (!password.equals(confirmString)) {
			//两次输入的密码不一致，显示错误信息
			AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.context);
			//设置消息框的标题
			builder.setTitle("错误");
			//设置消息框具体内容
			builder.setMessage("两次输入的密码不一致");
			//为消息框添加确定按钮
			builder.setPositiveButton("确定", new PasswordMismatchRetryListener(this));
			//构造显示消息框
			builder.show();
		} else {
			// The credentials are saved before any server reply, so they stay stored even if the
			// registration then fails.
			RemwordHelper.saveCredentials(this.owner.context, userName, password);
			//显示进度提示框
			this.owner.progressDialog = new ProgressDialog(this.owner.context);
			// The progress dialog is kept on the owner so that RegisterHandler can dismiss it when
			// a result arrives.
			this.owner.progressDialog.setTitle("系统提示");
			//指定提示框的消息
			this.owner.progressDialog.setMessage("正在注册新用户...");
			//显示进度对话框
			this.owner.progressDialog.show();
			// The RegisterStore statics are filled first, with syncing cleared, so they already
			// hold this user when submitRegister runs.
			RegisterStore.syncing = false;
			RegisterStore.userName = userName;
			RegisterStore.password = password;
			//提交用户注册请求
			RegisterStore.submitRegister(this.owner.context, this.owner.handler, true, true, email);
		}
	}
}
