package jalrotra.remword;

/**
 * 在后台下载安装包的线程
 *
 */
final class UpdateDownloadThread extends Thread {
	/**
	 * 所属的更新确认监听器对象
	 */
	private UpdateConfirmListener task;
	
	/**
	 * 创建下载安装包的线程
	 * 
	 * @param task 所属的更新确认监听器对象
	 */
	UpdateDownloadThread(UpdateConfirmListener task) {
		this.task = task;
	}
	
	/**
	 * 在后台下载安装包
	 */
	@Override
	public final void run() {
		// 开始安装包下载
		task.activity.downloadApk(task.activity.downloadAddress);
	}
	
}
