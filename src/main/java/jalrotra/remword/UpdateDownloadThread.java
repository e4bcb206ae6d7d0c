/*
 * Runs activity.downloadApk on a background thread with the downloadAddress current when run
 * starts, reaching the activity through the owning UpdateConfirmListener.
 */
package jalrotra.remword;

/**
 * 在后台下载安装包的线程
 *
 */
final class UpdateDownloadThread extends Thread {
	/**
	 * 所属的更新确认监听器对象
	 */
	private UpdateConfirmListener listener;
	
	/**
	 * 创建下载安装包的线程
	 * 
	 * @param listener 所属的更新确认监听器对象
	 */
	UpdateDownloadThread(UpdateConfirmListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 在后台下载安装包
	 */
	@Override
	public final void run() {
		// 开始安装包下载
		listener.activity.downloadApk(listener.activity.downloadAddress);
	}
	
}
