/*
 * Tells the owner's review list adapter that its data changed, so the list redraws.
 */
package jalrotra.remword.review;

final class AdapterRefreshRunnable implements Runnable {

	private NetFetchThread owner ;
	
	AdapterRefreshRunnable(NetFetchThread owner){
		this.owner = owner ;
	}
	
	@Override
	public final void run() {
		owner.reviewListAdapter.notifyDataSetChanged() ;
	}

}
