/*
 * Menu handler for the list review that opens a two-item pronunciation chooser preselected from
 * speakMode. ListReviewSpeakModeListener handles each pick, and the confirm button only closes the
 * dialog.
 */
package jalrotra.remword.review;

import android.app.AlertDialog;
import android.view.MenuItem;

final class VoiceSettingsMenuListener implements MenuItem.OnMenuItemClickListener
{
	final ListReviewActivity activity;
	
	VoiceSettingsMenuListener(ListReviewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onMenuItemClick(MenuItem item)
	{
		new AlertDialog.Builder(activity).setTitle("语音设置").setSingleChoiceItems(new String[]{"展开时不自动发音", "展开时自动发音"}, activity.speakMode, new ListReviewSpeakModeListener(this)).setPositiveButton("确定", null).show();
		return false;
	}
}
