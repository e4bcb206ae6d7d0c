/*
 * Closes the bug report screen when its close button is clicked by finishing the BugReportActivity
 * passed in.
 */
package jalrotra.remword;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * @classname BugReportCloseListener
 * @description “关闭”按钮的点击事件监听器
 */
final class BugReportCloseListener implements OnClickListener {
	private BugReportActivity activity;
	
	BugReportCloseListener(BugReportActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
