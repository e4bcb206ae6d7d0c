package jalrotra.remword;

import jalrotra.remword.db.ExplainCache;

/**
 * @classname ExplainImageLoadThread
 * @description 帮助实现词典界面上远程取图片的线程类
 */
final class ExplainImageLoadThread extends Thread {
	/** 不能为空，所有者词典界面 */
	final FBReaderPluginActivity activity;

	// 构造函数
	ExplainImageLoadThread(FBReaderPluginActivity activity) {
		// The activity's wordEntry must be set before start, since run reads its id and data.
		this.activity = activity;
	}

	// 成员函数
	@Override
	public final void run() {
		// The fetched image bytes are stored in activity.imageData. The request uses the word and
		// the result's imageid.
		activity.imageData = RemwordHelper.fetchBytesFromServer(activity, "image", "t="
				+ "data&word=" + activity.wordEntry.getId() + "&i="
				+ activity.wordEntry.getData().optString("imageid"), null);
		// The loading indicator is hidden on the UI thread before the check below, so it is hidden
		// even when the fetch fails.
		activity.runOnUiThread(new HideLoadingImageRunnable(this));
		// A null result or one of 10 bytes or fewer counts as no image and is not cached.
		if (activity.imageData == null || activity.imageData.length <= 10) {
			return;
		}
		// Only a result longer than 10 bytes reaches the cache, keyed by word id and imageid;
		// showExplainImage is then called from this worker thread.
		ExplainCache.getInstance().addImage(activity.wordEntry.getId(),
				activity.wordEntry.getData().optString("imageid"), activity.imageData, activity);
		activity.showExplainImage();
	}
}
