/*
 * Loads the book's next word due for review. When none is left it sets bookFinished. Otherwise it
 * copies the word to followingWord and hands a LoadWordRunnable to the UI thread.
 */
package jalrotra.remword.review;

import jalrotra.remword.WordPresenter;
import jalrotra.remword.db.ReviewDatabase;

final class WordFetchThread extends Thread {

	final ReviewActivity activity ;
	WordPresenter entry ;
	private String bookId ;
	
	public WordFetchThread(ReviewActivity activity, WordPresenter entry, String bookId){
		super() ;
		this.activity = activity ;
		this.entry = entry ;
		this.bookId = bookId ;
	}
	
	@Override
	public final void run() {
		try{
			activity.nextWord = ReviewDatabase.getInstance().getNextNeedReviewWord(bookId, activity) ;
			if (activity.nextWord == null){
				activity.bookFinished = true ;
			}
			else{
				activity.followingWord = activity.nextWord ;
				// The UI work runs through runOnUiThread, since this thread must not touch views
				// itself.
				activity.runOnUiThread(new LoadWordRunnable(WordFetchThread.this)) ;
			}
		}
		catch(Exception e){
			activity.followingWord = null ;
		}
	}

}
