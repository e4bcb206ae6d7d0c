package jalrotra.remword.review;

final class RemoveCurrentWordRunnable implements Runnable {
	/**
	 * The activity is reached through the thread that created this runnable.
	 */
	private QueryWordThread owner ;
	
	RemoveCurrentWordRunnable(QueryWordThread owner){
		this.owner = owner ;
	}

	@Override
	public final void run() {
		// Drops the word the server no longer knows from the activity, on the thread that runs this Runnable.
		owner.activity.removeCurrentWord() ;
	}

}
