/*
 * Handles a finished word query. It wraps the JSON in a WordItem as DictBar's current result,
 * caches it under its _id and lastmodifytime with the raw response bytes, then shows it; onFinish
 * does nothing.
 */
package jalrotra.remword;

import android.app.Activity;

import org.json.JSONObject;

import jalrotra.remword.db.CacheManager;

/**
 * 查询到结果后缓存并显示单词的任务
 */
final class WordSaveTask extends NetworkTask {
	private DictBar owner;

	WordSaveTask(DictBar owner, Activity activity, String service, String parameters, String postString)
	{
		super(activity, service, parameters, postString);
		this.owner = owner;
	}

	@Override
	public void onFinish() {}

	@Override
	public void onResult(JSONObject jsonResult, byte[] buffer, Object raw) {
		owner.currentResult = new WordItem(jsonResult);
		CacheManager.getInstance().addWord(jsonResult.optString("_id"), jsonResult.optString("lastmodifytime"), buffer, jsonResult, activity);
		owner.showResult();
	}
}
