/*
 * Wraps ImageAdapter.notifyDataSetChanged in a Runnable, so another thread can post the refresh to
 * run on the UI thread.
 */
package jalrotra.remword;

/**
 * 刷新显示方法实现类
 *
 */
final class NotifyDataRunnable implements Runnable {
	/**
	 * 所属的数据适配器对象
	 */
	private ImageAdapter adapter;

	/**
	 * 创建刷新显示方法实现类
	 * 
	 * @param adapter 所属的数据适配器对象
	 */
	NotifyDataRunnable(ImageAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 刷新显示方法
	 */
	@Override
	public final void run() {
		this.adapter.notifyDataSetChanged();
	}
}
