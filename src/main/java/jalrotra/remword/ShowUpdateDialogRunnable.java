package jalrotra.remword;

/**
 * 显示软件更新对话框的Runnable
 */
final class ShowUpdateDialogRunnable implements Runnable {
	/**
	 * The handler whose activity is passed to showUpdateDialog.
	 */
	private UpdateCheckHandler owner;
	
	ShowUpdateDialogRunnable(UpdateCheckHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void run() {
		// Offers the update that the update check handler has just stored on the activity.
		RemwordActivity.showUpdateDialog(owner.activity);
	}
}
