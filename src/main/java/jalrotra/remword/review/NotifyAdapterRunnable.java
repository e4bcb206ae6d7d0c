/*
 * Tells the word image loader's adapter that its data changed, so the list redraws.
 */
package jalrotra.remword.review;

final class NotifyAdapterRunnable implements Runnable {

	private WordImageLoader owner ;
	
	NotifyAdapterRunnable(WordImageLoader owner){
		this.owner = owner ;
	}
	
	@Override
	public final void run() {
		owner.adapter.notifyDataSetChanged() ;
	}

}
