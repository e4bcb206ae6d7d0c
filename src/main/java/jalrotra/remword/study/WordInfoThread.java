/*
 * Background thread that fetches basic data for the word at position in the adapter's words list.
 * On a reply with result 1 it builds a WordItem and stores it in the adapter's wordCache and in
 * CacheManager. It posts a RefreshAdapterRunnable to the UI thread unless notifyOnLoad is set.
 */
package jalrotra.remword.study;

import org.json.JSONObject;

import java.net.URLEncoder;

import jalrotra.remword.RemwordHelper;
import jalrotra.remword.WordItem;
import jalrotra.remword.db.CacheManager;

/**
 * 搜索单词信息线程
 * 
 * 
 */
final class WordInfoThread extends Thread {
	final StudyListAdapter adapter;
	/**
	 * A refresh is posted only while this stays false, the reverse sense of ImageLoadThread's
	 * flag.
	 */
	boolean notifyOnLoad = false;
	int position;

	public WordInfoThread(StudyListAdapter adapter1, int pos) {
		super();
		adapter = adapter1;
		position = pos;
	}

	/**
	 * 搜索单词信息函数
	 */
	@Override
	public final void run() {
		try {
			// The position is read when the thread runs, so the list must still hold a word there.
			String word = (String) adapter.words.get(position);
			byte[] d = RemwordHelper.fetchBytesFromServer(adapter.activity,
					"queryfield",
					"word=" + URLEncoder.encode(word) + "&t=base"
							+ RemwordHelper.credentialsQueryString(adapter.activity),
					null);
			JSONObject o = RemwordHelper.parseJson(d);
			// A null parse or any other result value leaves both caches untouched.
			if (o != null && o.optInt("result") == 1) {
				WordItem ent = new WordItem(o);
				adapter.wordCache.put(word, ent);
				// The raw reply bytes are stored with the entry's id and modification time.
				CacheManager.getInstance().addWord(ent.getId(),
						ent.getLastModifyTime(), d, ent.getData(),
						adapter.activity);
				if (!notifyOnLoad) {
					adapter.activity.runOnUiThread(new RefreshAdapterRunnable(
							this));
				}
			}
		} finally {
			// Clears the loader reference after success or failure, so a new load can start, unless
			// a newer loader has taken its place.
			if (adapter.wordLoader == this)
				adapter.wordLoader = null;
		}
	}
}
