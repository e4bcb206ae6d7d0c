/*
 * On click, hands a crash report to an email app through an ACTION_SEND intent and then closes the
 * bug report screen. The body joins the activity's device, platform and model strings with the
 * stack trace given at construction. The subject carries the app version.
 */
package jalrotra.remword;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * @classname BugReportMailListener
 * @description “发送邮件”按钮的点击事件监听器
 */
final class BugReportMailListener implements OnClickListener {
	private final String appVersion;

	private final String stackTrace;
	
	private BugReportActivity activity;

	BugReportMailListener(BugReportActivity activity, String stackTrace,
			String appVersion) {
		this.activity = activity;
		this.stackTrace = stackTrace;
		this.appVersion = appVersion;
	}

	@Override
	public final void onClick(View v) {
		// 单击“发送邮件”按钮时的响应处理
		try {
			final Intent emailIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			emailIntent
					.putExtra(android.content.Intent.EXTRA_EMAIL,
							new String[] { "bugreport@support.example" });
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					activity.deviceInfo + activity.platformInfo
							+ activity.modelInfo + stackTrace);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "云词 "
					+ appVersion + " for Android 错误报告");
			// The message/rfc822 type limits the choice to apps that handle email.
			emailIntent.setType("message/rfc822");
			activity.startActivity(emailIntent);
		} catch (Exception e) {
			// ignore
		}
		// Reached even when no app accepts the intent, because the exception is swallowed above,
		// so the screen always closes.
		activity.finish();
	}

}
