/*
 * Opens CreateLessonActivity for a result, which Android returns to LessonBookListActivity's
 * onActivityResult with request code 0.
 */
package jalrotra.remword.study;

import android.content.Intent;
import android.view.View;

/**
 * 创建新的课程回调函数
 * 
 */
class CreateLessonClickListener implements View.OnClickListener {
	private LessonBookListActivity activity;

	CreateLessonClickListener(LessonBookListActivity a) {
		activity = a;
	}

	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, CreateLessonActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
