/*
 * When the time-span dialog is confirmed, stores the start and end spinner positions of
 * SetupActivity as hours in the default SharedPreferences, then shows and logs a "from X to Y
 * o'clock" summary.
 */
package jalrotra.remword;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences.Editor;
import android.preference.Preference;
import android.preference.PreferenceManager;

import jalrotra.remword.db.LogDb;

/**
 * 设置提醒时间段对话框的OK点击事件
 *
 */
final class AlarmTimeDialogListener implements OnClickListener {
	
	private SetupActivity activity;

	AlarmTimeDialogListener(SetupActivity setupActivity) {
		this.activity = setupActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
		// The stored value is the spinner position, and the summary below prints that same
		// position as the hour, so positions 8 and 22 give "从8点到22点".
		editor.putInt("remword_alarmStartTime", activity.startSpinner.getSelectedItemPosition());
		editor.putInt("remword_alarmEndTime", activity.endSpinner.getSelectedItemPosition());
		// commit writes synchronously, so the hours are saved before the summary changes.
		editor.commit();
		
		String v = "从" + activity.startSpinner.getSelectedItemPosition() + "点到" + activity.endSpinner.getSelectedItemPosition() + "点";
		Preference alarmTime = activity.findPreference("remword_alarmTimeSpan");
		alarmTime.setSummary(v);
		
		LogDb.getInstance().addLog(activity, "设置复习提醒时间段", v);
	}
}
