/*
 * Sets a lesson book's sort position from the setup activity's input. It saves the position with
 * the stored plan and retitles the position preference from the value read back from the database.
 * Empty input is ignored.
 */
package jalrotra.remword.study;

import android.app.AlertDialog;
import android.content.DialogInterface;

import jalrotra.remword.db.BookRecord;
import jalrotra.remword.db.LessonBookDb;

/**
 * 排序位置设置对话框回调函数
 * 
 */
class StudyPositionDialogListener implements DialogInterface.OnClickListener {
	private LessonBookSetupActivity activity;

	StudyPositionDialogListener(LessonBookSetupActivity a) {
		activity = a;
	}

	/**
	 * 回调函数
	 */
	public final void onClick(DialogInterface dlg, int arg1) {
		if (!activity.inputEdit.getText().toString().equals("")) {
			BookRecord info;
			// The record is loaded fresh, so only its position changes and the plan is written
			// back as stored.
			info = LessonBookDb.getInstance().getLessonBook(activity.bookId,
					activity);
			try {
				// Any integer is accepted here, negatives included, unlike the plan dialog.
				info.position = Integer.valueOf(activity.inputEdit.getText()
						.toString());
			} catch (Exception x) {
				new AlertDialog.Builder(activity).setTitle("系统提示")
						.setMessage("输入不合法，请输入正确的数字")
						.setPositiveButton("确定", null).show();
			}
			// This runs even after a parse error, writing the record back with its previous
			// position.
			LessonBookDb.getInstance().updateBook(activity.bookId, info.position,
					info.plan, activity);
			// 修改排序位置值
			activity.findPreference("lessonbooksetting_Position").setTitle(
					"排序位置为 "
							+ String.valueOf(LessonBookDb.getInstance()
									.getLessonBook(activity.bookId, activity).position));
		}
	}
}
