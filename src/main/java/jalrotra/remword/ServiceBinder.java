package jalrotra.remword;

import android.os.Binder;

/**
 * Binder for RemwordService to allow Activities to access the service instance.
 */
public final class ServiceBinder extends Binder {
	/**
	 * Hands the RemwordService instance to clients that bind to it in the same process.
	 */
	final RemwordService service;

	public ServiceBinder(RemwordService service) {
		this.service = service;
	}

	public RemwordService getService() {
		return service;
	}
}
