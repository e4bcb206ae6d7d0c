/*
 * Receives registration results for a RegisterDialog. what 1 saves the account and shows a success
 * alert, and what -1 shows the error text from msg.obj with a retry button. Other codes are
 * ignored, and both handled paths close the owner's progress dialog.
 */
package jalrotra.remword;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

/**
 * 注册处理方法实现类
 *
 */
final class RegisterHandler extends Handler {
	/**
	 * 所属的注册界面对象
	 */
	final RegisterDialog owner;
	
	/**
	 * 创建注册处理方法实现类
	 * 
	 * @param owner 所属的注册界面对象
	 */
	RegisterHandler(RegisterDialog owner) {
		this.owner = owner;
	}

	/**
	 * 接收到处理消息时的处理方法
	 */
	@Override
	public final void handleMessage(Message msg) {
		// On success the credentials are saved again from the edit fields, this time without
		// trimming the user name.
		if (msg.what == 1) {
			//注册成功，保存帐号信息
			RemwordHelper.saveCredentials(owner.context, owner.usernameEdit.getText().toString(), owner.passwordEdit.getText().toString());
			owner.progressDialog.dismiss();
			//显示注册结果
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
			//设置结果提示框的标题
			builder.setTitle("注册成功");
			//设置结果提示信息
			builder.setMessage("您的帐号信息已经自动保存，您以后可以在设置中更改帐号和密码");
			//指定用于确定注册结果的确定按钮
			builder.setPositiveButton("确定", new RegisterSuccessClickListener(this));
			//显示结果提示框
			builder.show();
		} else if (msg.what == -1) {
			//注册出错
			//出错提示
			owner.progressDialog.dismiss();
			//显示提示框
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
			//设置提示框的标题
			builder.setTitle("错误");
			//设置提示框的内容
			builder.setMessage(msg.obj.toString());
			//指定用于确定注册结果的确定按钮
			builder.setPositiveButton("确定", new RegisterErrorRetryListener(this));
			//显示提示框
			builder.show();
		}
	}
}
