/*
 * Makes the fetch thread's word adapter rebuild its rows; as a Runnable it can run on the UI
 * thread, which list updates require.
 */
package jalrotra.remword.review;

final class DefinitionRefreshRunnable implements Runnable {

	private NetFetchAdapterThread fetchThread;
	
	DefinitionRefreshRunnable(NetFetchAdapterThread fetchThread) {
		this.fetchThread=fetchThread;
	}

	@Override
	public final void run() {
		this.fetchThread.newWordAdapter.notifyDataSetChanged();
	}

}
