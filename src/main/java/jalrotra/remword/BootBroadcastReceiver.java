package jalrotra.remword;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts RemwordService with the "Boot" extra when the phone has booted; the service then follows
 * the remword_autoStart setting.
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, RemwordService.class);
		service.putExtra("Boot", true);
		// Every broadcast this receiver gets starts the service; the intent's action is not
		// checked here.
		context.startService(service);
	}
}
