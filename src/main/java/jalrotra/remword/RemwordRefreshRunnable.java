package jalrotra.remword;

/**
 * “生词”页面刷新的Runnable
 */
final class RemwordRefreshRunnable implements Runnable {
	private UpdateCheckHandler owner;
	
	RemwordRefreshRunnable(UpdateCheckHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void run() {
		// Rebuilds the word grid of the activity held by the update check handler.
		RemwordActivity.bindGrid(owner.activity);
	}
}
