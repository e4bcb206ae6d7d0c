/*
 * Service connection that, once bound, stores the RemwordService on the activity, stops its timer
 * and also starts it as a started service. On first launch, while RemwordActivity.started is
 * false, it loads caches on a CacheLoaderThread. Otherwise it binds the grid and enters the cloud
 * view at once.
 */
package jalrotra.remword;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

final class RemwordConnection implements ServiceConnection {
	final RemwordActivity activity;

	/**
	 * Service connection of RemwordActivity to RemwordService.
	 *
	 * @param activity The RemwordActivity instance
	 */
	RemwordConnection(RemwordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.service = ((ServiceBinder) service).service;
		activity.service.stopTimer();
		Intent intent = new Intent(activity, RemwordService.class);
		activity.startService(intent);

		if (!RemwordActivity.started) {
			new CacheLoaderThread(this)
					.start();
		} else {
			activity.bindGrid();
			activity.enterCloud();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}}
