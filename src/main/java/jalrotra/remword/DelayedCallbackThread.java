/*
 * Background thread that sleeps one second, then calls the callback on this same thread, even if
 * the sleep is interrupted.
 */
package jalrotra.remword;

final class DelayedCallbackThread extends Thread {
	
	private DelayedCallback callback;
	private WordPresenter host;

	public DelayedCallbackThread(WordPresenter host_,
			DelayedCallback callback_) {
		this.host = host_;
		this.callback = callback_;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(1000);
		} catch (Exception ex) {
		}
		callback.onDone();
	}

}
