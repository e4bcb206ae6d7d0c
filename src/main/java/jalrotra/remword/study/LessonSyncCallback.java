/*
 * Network task that stores a synced lesson book's words, adding the words array to the book named
 * by the reply's des field and setting its last sync time to now. The data object given at
 * construction picks the next step: null reloads the book list, otherwise it is a
 * LessonBookItemClickListener whose startStudy runs.
 */
package jalrotra.remword.study;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

import jalrotra.remword.NetworkTask;
import jalrotra.remword.db.LessonBookDb;

/**
 * 获取课程单词回调函数
 * 
 */
final class LessonSyncCallback extends NetworkTask {
	private LessonBookListActivity activity;

	LessonSyncCallback(LessonBookListActivity activity1,
			Activity parent, String url, String getstr, String poststr,
			Object data) {
		super(parent, url, getstr, poststr, data);
		activity = activity1;
	}

	/**
	 * 获取到课程单词后保存到本地，然后刷新列表或开始学习
	 */
	@Override
	public final void onResult(JSONObject result, byte[] binary, Object data) {
		JSONArray ary = result.optJSONArray("words");
		if (ary != null) {
			LessonBookDb.getInstance().addWordsToBook(result.optString("des"),
					ary, activity);
		}
		// The sync time is updated even when the reply carries no words array.
		LessonBookDb.getInstance().updateLastSyncTimeToNow(
				result.optString("des"), activity);
		if (data == null)
			activity.reloadBookList();
		else
			((LessonBookItemClickListener) data).startStudy();
	}

	/**
	 * 回调函数
	 */
	@Override
	public final void onFinish() {
	}
}
