package jalrotra.remword.sentlib;

import jalrotra.remword.DelayedCallback;

/**
 * Callback for when a sentence finishes playing; chains to the next sentence only while playing is
 * true.
 */
final class SentPlayer implements DelayedCallback {

	final SentViewActivity activity;
	
    SentPlayer(SentViewActivity activity) {
    	this.activity = activity;
    }
    
    @Override
	public final void onDone() {
    	// while playing, move to the next sentence or wrap around to the first one
    	if (this.activity.playing) {
        	// Sentences before the last advance; on the last one position goes to -1 and the next
        	// one shown is the first again.
        	if (this.activity.position < this.activity.sents.length - 1) {
        		this.activity.runOnUiThread(new PlayNextRunnable(this));
        		new NextSentThread(this).start();
        	} else {
        		this.activity.runOnUiThread(new ResetPlayRunnable(this));
        		new ReplayThread(this).start();
        	}
        }
	}

}
