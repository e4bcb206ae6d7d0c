package jalrotra.remword.review;

/**
 * Clears activity.slowAnswer at once and sets it again after about three seconds unless the
 * thread is stopped first.
 */
final class ButtonEnableTimer extends Thread {

	private ReviewActivity activity ;
	private int countdown = 4;
	volatile boolean running = true ;
	
	ButtonEnableTimer(ReviewActivity activity){
		super() ;
		this.activity = activity ;
	}
	
	@Override
	public final void run() {
		activity.slowAnswer = false ;
		// With countdown starting at 4, the pre-decrement gives three passes (3, 2, 1), about 3000 ms of
		// sleep in all.
		while(running && --countdown > 0){
			try {
				Thread.sleep(1000) ;
			}catch (Exception e){}
		}
		// A timer stopped by a newer one never sets the flag, so it cannot override that newer
		// timer's state.
		if (running){
			activity.slowAnswer = true ;
		}
	}
}
