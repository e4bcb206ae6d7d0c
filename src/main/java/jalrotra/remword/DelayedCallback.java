/*
 * Single-method callback that DelayedCallbackThread invokes after its one-second pause.
 */
package jalrotra.remword;

public interface DelayedCallback {
	
	public abstract void onDone();
}
