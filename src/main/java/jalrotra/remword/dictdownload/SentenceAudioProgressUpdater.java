/*
 * Advances the sentence-sound progress bar and its text by one finished batch, using the batch
 * size taken when posted.
 */
package jalrotra.remword.dictdownload;

final class SentenceAudioProgressUpdater implements Runnable
{
	
	private SentenceSoundDownloadThread task;
	// The batch size, taken when posted, before the next batch replaces items.
	private int batchSize;
	
	SentenceAudioProgressUpdater(SentenceSoundDownloadThread task)
	{
		this.task = task;
		this.batchSize = task.activity.items.length();
	}
	
	@Override
	public final void run()
	{
		int nowCount = task.activity.progressBar.getSecondaryProgress();
		// Example: progress 40, batch 20, max 100 gives the text "60/100" and a bar at 60.
		task.activity.progressText.setText("正在下载例句语音..." + (batchSize + nowCount) + "/" + task.activity.progressBar.getMax());
		task.activity.progressBar.setSecondaryProgress(nowCount + batchSize);
	}
	
}
