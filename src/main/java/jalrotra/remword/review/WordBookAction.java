package jalrotra.remword.review;

import jalrotra.remword.TaskCallback;

/**
 * Task callback that resumes a book task for the saved position and word once the preceding task
 * completes.
 */
final class WordBookAction implements TaskCallback
{
	private WordBookManagerActivity activity;
	private int position;
	private String word;
	private ReviewStartListener wordBook;
	
	WordBookAction(WordBookManagerActivity activity, int position, String word, ReviewStartListener wordBook)
	{
		this.activity=activity;
		this.position=position;
		this.word=word;
		this.wordBook=wordBook;
	}
	
	@Override
	public void onDone()
	{
		// The trailing true is passed every time this callback fires.
		activity.startBookTask(position, word, wordBook,true);
	}
}
