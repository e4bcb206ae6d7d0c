/*
 * Takes any broadcast delivered to it and does nothing with it, since onReceive is empty.
 */
package jalrotra.remword;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MountBroadcastReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
	}

	
}
