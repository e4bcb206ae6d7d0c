/*
 * Prepares the UI for the sentence-sound stage. It locks the checkboxes and sets the bar's maximum
 * to the number of sentences still lacking sound.
 */
package jalrotra.remword.dictdownload;

import jalrotra.remword.db.SentSoundDb;

final class SentenceAudioSizeInitTask implements Runnable
{
	
	private SentenceSoundDownloadThread task;
	
	SentenceAudioSizeInitTask(SentenceSoundDownloadThread task)
	{
		this.task = task;
	}
	
	@Override
	public final void run()
	{
		task.activity.disableCheckBoxes();
		task.activity.progressText.setText("正在下载例句语音...");
		task.activity.progressBar.setMax(SentSoundDb.getInstance().getUnsoundCount(task.activity));
		task.activity.progressBar.setSecondaryProgress(0);
	}
	
}
