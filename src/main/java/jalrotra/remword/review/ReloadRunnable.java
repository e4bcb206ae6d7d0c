/*
 * Moves the query task's activity on to its next word through ReviewActivity.showNextWord.
 */
package jalrotra.remword.review;

final class ReloadRunnable implements Runnable{
	
	private WordQueryThread task;

	ReloadRunnable(final WordQueryThread task){
		this.task=task;
	}
	
	@Override
	public final void run() {
		ReviewActivity.showNextWord(this.task.activity);
	}
}
