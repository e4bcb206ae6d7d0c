/*
 * Applies a daily study plan typed into the setup activity's input. It parses and checks the
 * number, logs it, and saves it to LessonBookDb and RegisterStore. It then updates the preference
 * summary with the days needed. Empty input is ignored, and invalid input shows an alert without
 * saving.
 */
package jalrotra.remword.study;

import android.app.AlertDialog;
import android.content.DialogInterface;

import jalrotra.remword.RegisterStore;
import jalrotra.remword.db.BookRecord;
import jalrotra.remword.db.LessonBookDb;
import jalrotra.remword.db.LogDb;

/**
 * 学习计划设置对话框回调函数
 * 
 */
class StudyPlanDialogListener implements DialogInterface.OnClickListener {
	private LessonBookSetupActivity activity;

	StudyPlanDialogListener(LessonBookSetupActivity a) {
		activity = a;
	}

	/**
	 * 响应函数
	 */
	public final void onClick(DialogInterface dlg, int arg1) {
		if (!activity.inputEdit.getText().toString().equals("")) {
			BookRecord info;
			info = LessonBookDb.getInstance().getLessonBook(activity.bookId,
					activity);
			try {
				// Non-numeric text throws NumberFormatException and a negative value is thrown
				// explicitly; both reach the same alert.
				info.plan = Integer.valueOf(activity.inputEdit.getText()
						.toString());
				if (info.plan < 0)
					throw new Exception("不能小于0");
			} catch (Exception x) {
				new AlertDialog.Builder(activity).setTitle("系统提示")
						.setMessage("输入不合法，请输入正确的数字")
						.setPositiveButton("确定", null).show();
				return;
			}
			LogDb.getInstance().addLog(activity, "设置学习计划",
					"" + activity.bookId + "," + info.plan);
			// The stored position is written back unchanged with the new plan.
			LessonBookDb.getInstance().updateBook(activity.bookId, info.position,
					info.plan, activity);
			RegisterStore.setBookPlan(activity, activity.bookId, info.plan);
			RegisterStore.saveRegister(activity);
			if (info.plan > 0) {
				// Days are wordCount / plan rounded up; 100 words at 30 a day gives 4, 90
				// gives 3.
				int day = (info.wordCount + info.plan - 1) / info.plan;
				activity.findPreference("lessonbooksetting_StudyPlan")
						.setSummary(
								"每天学习  " + String.valueOf(info.plan)
										+ " 个单词， 一共需要  " + day + " 天学习完成");
			} else {
				// A plan of 0 is accepted and means no plan, which also keeps the day count from
				// dividing by zero.
				activity.findPreference("lessonbooksetting_StudyPlan")
						.setSummary("还没有设置学习计划");
			}
		}
	}
}
