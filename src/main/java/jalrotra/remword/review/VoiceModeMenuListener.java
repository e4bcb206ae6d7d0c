/*
 * Menu handler that opens the three-option pronunciation chooser, preselecting the activity's
 * speakMode. SpeakModeSaveListener receives each pick and SpeakModeApplyListener the confirm.
 */
package jalrotra.remword.review;

import android.app.AlertDialog;
import android.view.MenuItem;

final class VoiceModeMenuListener implements MenuItem.OnMenuItemClickListener
{
	final ReviewActivity activity;
	
	VoiceModeMenuListener(ReviewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onMenuItemClick(MenuItem item)
	{
		// speakMode indexes the items, so it must be 0 to 2; for example, 1 preselects the second
		// option.
		new AlertDialog.Builder(activity).setTitle("语音设置").setSingleChoiceItems(new String[]{"不自动发音", "自动发音一次", "自动发音三次"}, activity.speakMode, new SpeakModeSaveListener(this)).setPositiveButton("确定", new SpeakModeApplyListener(this)).show();
		return false;
	}
}
