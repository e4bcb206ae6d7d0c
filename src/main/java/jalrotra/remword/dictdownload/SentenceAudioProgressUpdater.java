package jalrotra.remword.dictdownload;

final class SentenceAudioProgressUpdater implements Runnable
{
	
	private SentenceSoundDownloadThread task;
	
	SentenceAudioProgressUpdater(SentenceSoundDownloadThread task)
	{
		this.task = task;
	}
	
	@Override
	public final void run()
	{
		int nowCount = task.activity.progressBar.getSecondaryProgress();
		task.activity.progressText.setText("正在下载例句语音..." + (task.activity.items.length() + nowCount) + "/" + task.activity.progressBar.getMax());
		task.activity.progressBar.setSecondaryProgress(nowCount + task.activity.items.length());
	}
	
}
