/*
 * Menu handler that opens a multi-choice dialog for showing the word, image and explanation.
 * Checked states are the inverses of the activity's hide flags. Choices go to
 * StudyOptionsChoiceListener and confirmation to StudyModeApplyListener.
 */
package jalrotra.remword.study;

import android.app.AlertDialog;
import android.view.MenuItem;

/**
 * 学习模式选择菜单响应函数
 * 
 */
final class StudyModeMenuListener implements
		android.view.MenuItem.OnMenuItemClickListener {
	final StudyActivity activity;

	StudyModeMenuListener(StudyActivity activity1) {
		activity = activity1;
	}

	/** 菜单相应函数 */
	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		// 需要修改学习模式，弹出对话框
		new AlertDialog.Builder(activity).setTitle(
				"记忆模式设置（可搭配）").setMultiChoiceItems(
				new String[] { "显示单词", "显示图片", "显示词义" },
				new boolean[] { !activity.hideWord, !activity.hideImage,
						!activity.hideExplain },
				new StudyOptionsChoiceListener(this)).setPositiveButton("确定",
				new StudyModeApplyListener(this)).show();
		// Returning false does not mark the click as consumed.
		return false;
	}
}
