/*
 * Handles the result of the update check started in state 0. It stores the pending counts from the
 * server reply, enables and checks all five download options, and switches the button to its
 * download state.
 */
package jalrotra.remword.dictdownload;

import android.app.Activity;

import org.json.JSONObject;

import jalrotra.remword.NetworkTask;
import jalrotra.remword.R;

final class DictSyncCheckTask extends NetworkTask
{
	
	private DictDownloadButtonClickListener listener;
	
	DictSyncCheckTask(DictDownloadButtonClickListener listener, Activity act, String name, String query, String des)
	{
		super(act, name, query, des);
		this.listener = listener;
	}
	
	@Override
	public final void onFinish()
	{
		//无需处理
	}
	
	@Override
	public final void onResult(JSONObject info, byte[] image, Object extra)
	{
		// optInt yields 0 when a count is missing, so absent fields read as nothing pending.
		listener.activity.pendingUserDictCount = info.optInt("ucount");
		listener.activity.pendingWordDictCount = info.optInt("wcount");
		listener.activity.pendingWordImageCount = info.optInt("icount");
		
		//启用并勾选所有下载选项
		listener.activity.userDictBox.setEnabled(true);
		listener.activity.wordDictBox.setEnabled(true);
		listener.activity.wordImageBox.setEnabled(true);
		listener.activity.wordSoundBox.setEnabled(true);
		listener.activity.sentSoundBox.setEnabled(true);
		listener.activity.userDictBox.setChecked(true);
		listener.activity.wordDictBox.setChecked(true);
		listener.activity.wordImageBox.setChecked(true);
		listener.activity.wordSoundBox.setChecked(true);
		listener.activity.sentSoundBox.setChecked(true);
		// The labels are refreshed once more after the counts are stored, so they show the new
		// numbers.
		listener.activity.updateCheckBoxLabels();
		// Moves to state 1, so the next click starts the download.
		listener.activity.buttonState = 1;
		listener.activity.checkUpdateButton.setImageResource(R.drawable.image_downloadict_button_download_status);
		listener.activity.titleImage.setImageResource(R.drawable.image_downloaddict_afterupdate);
	}
	
}
