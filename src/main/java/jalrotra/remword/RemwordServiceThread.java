/*
 * Runs RemwordService.prepareStorage on its own thread so the caller is not blocked; it must be
 * started with start, not run.
 */
package jalrotra.remword;

/**
 * 在后台运行核心服务初始化操作的线程
 *
 */
final class RemwordServiceThread extends Thread {
	/**
	 * 核心服务对象
	 */
	private RemwordService service;
	
	/**
	 * 创建初始化线程对象
	 *
	 * @param service 核心服务对象
	 */
	RemwordServiceThread(RemwordService service) {
		this.service = service;
	}

	/**
	 * 在后台运行初始化操作
	 */
	@Override
	public final void run() {
		this.service.prepareStorage();
	}
	
}
