/*
 * Starts a fresh SyncThread with the same activity, position, book id and listener after the
 * server asks for a reset.
 */
package jalrotra.remword.review;

final class RestartSyncRunnable implements Runnable {
	private SyncThread owner;

	RestartSyncRunnable(SyncThread owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		(new SyncThread(owner.activity, owner.position, owner.bookId, owner.listener)).start();
	}
}
