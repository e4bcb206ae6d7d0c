/*
 * Looks up activity.currentWord on the server and routes the outcome back to the activity. If the
 * reply cannot be parsed into JSON, NetworkErrorRunnable shows an error dialog. A reply whose
 * "result" is 0 marks the word learnt and reloads the local words. Any other reply posts
 * StudyFinishRunnable with the parsed entry, then stores the raw reply bytes and the parsed data
 * in CacheManager. activity.currentEntry is assigned from this background thread before any UI
 * runnable is posted.
 */
package jalrotra.remword.study;

import org.json.JSONObject;

import java.net.URLEncoder;

import jalrotra.remword.RemwordHelper;
import jalrotra.remword.WordItem;
import jalrotra.remword.db.CacheManager;
import jalrotra.remword.db.LessonBookDb;

/**
 * 处理查词的线程
 *
 */
final class WordQueryThread extends Thread {
	final StudyActivity activity;
	WordQueryThread(StudyActivity activity){
		this.activity = activity;
	}
	public final void run(){
		//查询当前单词
		byte[] result = RemwordHelper.fetchBytesFromServer(activity, "queryfield", "word=" + URLEncoder.encode(activity.currentWord) + "&t=base" + RemwordHelper.credentialsQueryString(activity), null);
		// A null json is the only network-error test; the raw byte result is not checked
		// separately.
		JSONObject json = RemwordHelper.parseJson(result);
		if (json == null){
			//出现网络问题
			activity.runOnUiThread(new NetworkErrorRunnable(this));
		}
		else{
			//未出现网络问题
			activity.currentEntry = new WordItem(json);
			
			// optInt gives 0 when "result" is absent, so a reply without it also takes the
			// mark-learnt path.
			if (activity.currentEntry.getData().optInt("result") == 0){
				LessonBookDb.getInstance().setWordToLearnt(activity.bookId, activity.currentEntry.getId(), activity);
				activity.runOnUiThread(new StudyRefreshRunnable(this));
			}
			else{
				//此处线程切换
				activity.runOnUiThread(new StudyFinishRunnable(activity, activity.currentEntry));
				//缓存解析
				CacheManager.getInstance().addWord(activity.currentEntry.getId(), activity.currentEntry.getLastModifyTime(), 
						result, activity.currentEntry.getData(), activity);
			}
		}
	}
}
