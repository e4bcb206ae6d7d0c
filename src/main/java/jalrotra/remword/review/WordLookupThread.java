/*
 * Background thread that reads a word from CacheManager off the UI thread, then posts
 * WordViewUiRunnable to show the result on the given page. forNextPage tells that runnable which
 * of the activity's auto-explain flags to update.
 */
package jalrotra.remword.review;

import jalrotra.remword.WordItem;
import jalrotra.remword.WordPresenter;
import jalrotra.remword.db.CacheManager;

final class WordLookupThread extends Thread
{
	final WordViewActivity activity;
	WordPresenter page;
	/**
	 * Written on this thread before runOnUiThread posts the runnable, which reads it on the UI
	 * thread; null means the cache had no entry.
	 */
	WordItem result;
	private String word;
	boolean forNextPage = false;
	
	public WordLookupThread(WordViewActivity activity, WordPresenter page, String word, boolean forNextPage)
	{
		super();
		this.activity = activity;
		this.page = page;
		this.word = word;
		this.forNextPage = forNextPage;
	}
	
	@Override
	public final void run()
	{
		result = CacheManager.getInstance().getWord(this.word, this.activity);
		activity.runOnUiThread(new WordViewUiRunnable(this));
	}
}
