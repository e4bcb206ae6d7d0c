/*
 * Runnable that ImageLoadThread posts to the UI thread to tell its adapter the data changed.
 */
package jalrotra.remword.study;

/**
 * 单词列表刷新回调函数
 * 
 */
final class WordListRefresher implements Runnable {
	private ImageLoadThread loader;

	WordListRefresher(ImageLoadThread loader1) {
		loader = loader1;
	}

	/** 回调函数 */
	public final void run() {
		loader.adapter.notifyDataSetChanged();
	}
}
