/*
 * Once the service binds, stores it on the manager activity and immediately stops its timer.
 * Disconnection leaves boundService unchanged.
 */
package jalrotra.remword.review;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import jalrotra.remword.ServiceBinder;

final class WordBookServiceConnection implements
		ServiceConnection {
	private WordBookManagerActivity owner;

	WordBookServiceConnection(WordBookManagerActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onServiceConnected(
			ComponentName name,
			IBinder service) {
		owner.boundService = ((ServiceBinder) service).getService();
		owner.boundService.stopTimer();
	}

	@Override
	public final void onServiceDisconnected(
			ComponentName name) {
	}
}
