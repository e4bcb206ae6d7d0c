/*
 * Menu handler that opens a single-choice dialog of three auto-speak options, preselecting the
 * activity's speakMode, with SpeakModeSaveListener on selection and SpeakModeApplyListener on
 * confirm.
 */
package jalrotra.remword.study;

import android.app.AlertDialog;
import android.view.MenuItem;

/**
 * 语音模式选择菜单响应函数
 * 
 * 
 */
final class StudyVoiceSettingMenuListener implements
		android.view.MenuItem.OnMenuItemClickListener {
	final StudyActivity activity;

	StudyVoiceSettingMenuListener(StudyActivity activity1) {
		activity = activity1;
	}

	/** 菜单相应函数 */
	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		new AlertDialog.Builder(activity)
				.setTitle("语音设置")
				.setSingleChoiceItems(
						new String[] { "不自动发音", "自动发音一次", "自动发音三次" },
						activity.speakMode, new SpeakModeSaveListener(this))
				.setPositiveButton("确定", new SpeakModeApplyListener(this))
				.show();
		// Returning false does not mark the click as consumed.
		return false;
	}
}
