package jalrotra.remword.review;

/**
 * Runs on the UI thread to refresh the list after a background fetch.
 */
final class NotifyAdapterRunnable2 implements Runnable {

	private NetFetchAdapterThread fetchThread;
	
	NotifyAdapterRunnable2(NetFetchAdapterThread nefad) {
		this.fetchThread=nefad;
	}

	@Override
	public final void run() {
		this.fetchThread.newWordAdapter.notifyDataSetChanged();
	}

}
