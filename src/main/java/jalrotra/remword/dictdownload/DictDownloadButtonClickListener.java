/*
 * Runs the dictionary download screen's single button as a three-state switch kept in the
 * activity's buttonState. In state 0 a click starts a network check, whose result moves the screen
 * to state 1. In state 1 a click records the sound choices, resets the progress views and starts
 * one download stage on its own thread. In state 2 a click only clears the activity's downloading
 * flag.
 */
package jalrotra.remword.dictdownload;

import android.view.View;

import jalrotra.remword.R;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.db.CacheManager;
import jalrotra.remword.db.ExplainCache;

final class DictDownloadButtonClickListener implements View.OnClickListener
{
	
	final DictDownloadActivity activity;
	
	DictDownloadButtonClickListener(DictDownloadActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		// The query sends both local last-update times and the stored credentials, so the server
		// can compare them with what is cached on the device.
		if(activity.buttonState == 0)
		{
			(new DictSyncCheckTask(this, activity, "dictsync", "t=wordimage&lutime=" + CacheManager.getInstance().getLastUpdateTime(activity) + "&iutime=" + ExplainCache.getInstance().getLastUpdateTime(activity) + RemwordHelper.credentialsQueryString(activity), "正在检查词库更新...")).start();
		}
		else if(activity.buttonState == 1)
		{
			// The sound choices are copied now, so later stages read what was selected when the
			// download began.
			this.activity.wordSoundWanted = this.activity.wordSoundBox.isChecked();
			this.activity.sentSoundWanted = this.activity.sentSoundBox.isChecked();
			
			this.activity.progressText.setText("");
			this.activity.progressBar.setSecondaryProgress(0);
			this.activity.progressText.setVisibility(View.VISIBLE);
			this.activity.progressBar.setVisibility(View.VISIBLE);
			// The word cache's update time is taken before any stage writes new entries.
			this.activity.wordLutime = CacheManager.getInstance().getLastUpdateTime(activity);
			// The cancel state is set before a stage starts, so a stage that fails at once resets it.
			activity.buttonState = 2;
			
			// Only the first checked stage is started here, tried in the order user entries,
			// words, images, word sound, sentence sound.
			if(this.activity.userDictBox.isChecked())
			{
				activity.disableCheckBoxes();
				this.activity.progressText.setText("正在下载用户自定义词条...");
				// The user-entry stage counts as two progress steps.
				this.activity.progressBar.setMax(2);
				this.activity.progressBar.setSecondaryProgress(0);
				(new UserDictSyncThread(activity)).start();
			}
			else if(this.activity.wordDictBox.isChecked())
			{
				new Thread() { public void run() { activity.startWordSync(); } }.start();
			}
			else if(this.activity.wordImageBox.isChecked())
			{
				new Thread() { public void run() { activity.startImageSync(); } }.start();
			}
			else if(this.activity.wordSoundBox.isChecked())
			{
				(new WordSoundDownloadThread(activity)).start();
			}
			else if(this.activity.sentSoundBox.isChecked())
			{
				(new SentenceSoundDownloadThread(activity)).start();
			}
			
			activity.checkUpdateButton.setImageResource(R.drawable.image_downloadict_button_cancel_status);
		}
		else if(activity.buttonState == 2)
		{
			activity.downloading = false;
		}
	}
	
}
