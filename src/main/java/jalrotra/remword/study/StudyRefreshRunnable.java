/*
 * Posted by WordQueryThread so that loadLocalWords runs on the UI thread after a word is marked
 * learnt.
 */
package jalrotra.remword.study;

final class StudyRefreshRunnable implements Runnable{
	private WordQueryThread thread;
	StudyRefreshRunnable(WordQueryThread thread){
		this.thread = thread;
	}
	public final void run(){
		this.thread.activity.loadLocalWords();
	}
}
