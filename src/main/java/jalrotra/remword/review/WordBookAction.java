/*
 * Task callback that, once the earlier task reports done, calls startBookTask on the activity with
 * the stored position, book id and ReviewStartListener, passing true as the last argument.
 */
package jalrotra.remword.review;

import jalrotra.remword.TaskCallback;

final class WordBookAction implements TaskCallback
{
	private WordBookManagerActivity activity;
	private int position;
	private String bookId;
	private ReviewStartListener listener;
	
	WordBookAction(WordBookManagerActivity activity, int position, String bookId, ReviewStartListener listener)
	{
		this.activity=activity;
		this.position=position;
		this.bookId=bookId;
		this.listener=listener;
	}
	
	@Override
	public void onDone()
	{
		activity.startBookTask(position, bookId, listener,true);
	}
}
