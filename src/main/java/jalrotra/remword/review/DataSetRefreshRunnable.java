/*
 * Tells the image loader's adapter that its data changed, so its views redraw.
 */
package jalrotra.remword.review;

final class DataSetRefreshRunnable implements Runnable {

	private AdapterImageLoader owner ;
	
	DataSetRefreshRunnable(AdapterImageLoader owner){
		this.owner = owner ;
	}
	
	@Override
	public final void run() {
		owner.adapter.notifyDataSetChanged() ;
	}

}
