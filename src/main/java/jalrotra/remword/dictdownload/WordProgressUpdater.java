package jalrotra.remword.dictdownload;

final class WordProgressUpdater implements Runnable
{
	
	private WordSyncThread task;
	
	WordProgressUpdater(WordSyncThread task)
	{
		this.task = task;
	}
	
	@Override
	public final void run()
	{
		int nowCount = this.task.activity.progressBar.getSecondaryProgress();
		task.activity.progressText.setText("正在下载词条..." + (task.activity.items.length() + nowCount) + "/" + task.activity.progressBar.getMax());
		task.activity.progressBar.setSecondaryProgress(nowCount + this.task.activity.items.length());
	}
	
}
