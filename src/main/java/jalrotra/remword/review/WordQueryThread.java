/*
 * Fetches the current word's base data from the server and posts one of three outcomes to the UI
 * thread. A reply that does not parse gets a network error runnable. Result 0 deletes the word and
 * posts a reload. Any other result is cached and the word is shown.
 */
package jalrotra.remword.review;

import java.net.URLEncoder;

import org.json.JSONObject;

import jalrotra.remword.RemwordHelper;
import jalrotra.remword.WordItem;
import jalrotra.remword.db.CacheManager;
import jalrotra.remword.db.ReviewDatabase;

final class WordQueryThread extends Thread {

	final ReviewActivity activity ;
	
	WordQueryThread(ReviewActivity activity){
		super() ;
		this.activity = activity ;
	}
	
	@Override
	public final void run() {
		byte[] result = RemwordHelper.fetchBytesFromServer(activity, "queryfield", "word="+URLEncoder.encode(activity.currentWord.word)+"&t=base"+RemwordHelper.credentialsQueryString(activity), null) ;
		JSONObject json = RemwordHelper.parseJson(result) ;
		if(json == null){
			activity.runOnUiThread(new NetworkErrorRunnable(WordQueryThread.this)) ;
		}
		else{
			WordItem data = new WordItem(json) ;
			// Result 0 removes the word from the book in the review database before the reload is
			// posted.
			if(data.getData().optInt("result") == 0){
				ReviewDatabase.getInstance().deleteWord(activity.bookId, activity.currentWord.word, activity) ;
				activity.runOnUiThread(new ReloadRunnable(WordQueryThread.this)) ;
			}
			else{
				// displayedWord is set before the show runnable is posted. The raw reply bytes are
				// cached along with the parsed data, id and modify time.
				activity.displayedWord = activity.currentWord ;
				CacheManager.getInstance().addWord(data.getId(), data.getLastModifyTime(), result, data.getData(), activity) ;
				activity.runOnUiThread(new ShowWordRunnable(activity, data)) ;
			}
		}
	}

}
