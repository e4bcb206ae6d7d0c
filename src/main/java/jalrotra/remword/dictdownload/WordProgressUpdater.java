package jalrotra.remword.dictdownload;

final class WordProgressUpdater implements Runnable
{
	
	private WordSyncThread task;
	// The batch size, taken when posted, before the next page replaces items.
	private int batchSize;
	
	WordProgressUpdater(WordSyncThread task)
	{
		this.task = task;
		this.batchSize = task.activity.items.length();
	}
	
	@Override
	public final void run()
	{
		// Adds this page to the running total. For example, 100 done plus a page of 50 shows
		// 150/max.
		int nowCount = this.task.activity.progressBar.getSecondaryProgress();
		task.activity.progressText.setText("正在下载词条..." + (batchSize + nowCount) + "/" + task.activity.progressBar.getMax());
		task.activity.progressBar.setSecondaryProgress(nowCount + batchSize);
	}
	
}
