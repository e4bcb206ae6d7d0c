/*
 * Dialog button handler that calls activity.queryOnline again to repeat the online lookup; which
 * button was pressed is not checked.
 */
package jalrotra.remword.study;

import android.content.DialogInterface;

final class StudyRetryListener implements DialogInterface.OnClickListener{
	private StudyActivity activity;
	StudyRetryListener(StudyActivity activity){
		this.activity = activity;
	}
	public final void onClick(DialogInterface dialog, int which) {
		// 重试网络查询
		activity.queryOnline();
	}
}
