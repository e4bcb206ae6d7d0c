/*
 * Applies startup messages to RemwordActivity. what 1 ends the splash by binding the menu grid and
 * starting the slide-out animation. what -1 reports an initialization error. what 2 shows an ad
 * image, and what 3 and 4 update the loading text and the version text.
 */
package jalrotra.remword;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * 程序界面更新反馈消息事件监听实现类
 */
final class MainHandler extends Handler {
	/**
	 * RemwordActivity实例对象
	 */
	final RemwordActivity activity;
	
	/**
	 * 创建程序界面更新反馈消息事件监听实现类
	 * 
	 * @param activity RemwordActivity实例对象
	 */
	MainHandler(RemwordActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 程序界面更新消息的事件处理方法
	 */
	@Override
	public final void handleMessage(Message msg) {
		Animation animation;
		switch (msg.what) {
		//初始化工作完成
		case 1:
			//进度文字设置为“完成”
			activity.loadingText.setText("完成！");
			activity.bindGrid();
			activity.splashImage.setAnimation(activity.slideOutAnimation);
			// The static started flag is set only after the grid is bound.
			RemwordActivity.started = true;
			break;
		//初始化出错
		case -1:
			// The error dialog is shown only while activity.running is false; it cannot be
			// cancelled and its OK button goes to StopServiceClickListener. If running is true,
			// the error is dropped and startup finishes exactly as for what 1.
			if (!activity.running) {
				// Any exception from building or showing the dialog is ignored, and the break
				// still follows, so this path never marks startup as finished.
				try {
					//提示信息
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
					//防止取消背后的窗体
					dialogBuilder.setCancelable(false);
					//设置提示框的标题
					dialogBuilder.setTitle("系统提示");
					dialogBuilder.setCancelable(false);
					//设置提示框的内容
					dialogBuilder.setMessage(msg.obj.toString());
					//退出程序
					dialogBuilder.setPositiveButton("确定", new StopServiceClickListener(this));
					//创建实际显示的提示框，并显示
					dialogBuilder.show();
				} catch (Exception e) {
					//创建对话框错误，例如通知栏导致的不合法异常等等，不进行进一步处理
				}
				break;
			}
			//与初始化完成时的处理相同
			activity.loadingText.setText("完成！");
			activity.bindGrid();
			activity.splashImage.setAnimation(activity.slideOutAnimation);
			RemwordActivity.started = true;
			break;
		case 2:
			// A null obj means there is no ad. Otherwise obj must be a Bitmap, and the bar is
			// shown with the appear animation.
			if (msg.obj!=null) {
				Bitmap bitmap = (Bitmap)msg.obj;
				//显示广告图片
				this.activity.adBar = (ImageView)this.activity.findViewById(R.id.home_adBar);
				this.activity.adBar.setImageBitmap(bitmap);
				this.activity.adBar.setVisibility(View.VISIBLE);
				animation = AnimationUtils.loadAnimation(this.activity, R.anim.review_button_appear);
				this.activity.adBar.setAnimation(animation);
			}
			break;
		// Here and in case 4, obj must be non-null because toString is called on it.
		case 3:
			this.activity.loadingText.setText(msg.obj.toString());
			break;
		case 4:
			this.activity.versionText.setText(msg.obj.toString());
			break;
		}
	}
}
