/*
 * Handles taps on the module list. Nothing opens unless external storage is mounted. Positions 0
 * to 2 also need stored registration data; without it a login dialog is shown, and its callback
 * carries the tapped position.
 */
package jalrotra.remword;

import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class RemwordItemClickListener implements AdapterView.OnItemClickListener {
	private RemwordActivity activity;
	
	RemwordItemClickListener(RemwordActivity parentActivity) {
		activity = parentActivity;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		try {
			String sd = Environment.getExternalStorageState();
	
	    	if (!sd.equals(Environment.MEDIA_MOUNTED))  {
	    		Toast.makeText(activity, "存储卡没有准备好", Toast.LENGTH_SHORT).show();
	    	} else if (position == 0 || position == 1 || position == 2) {
	    		// the first three modules need a registered user
	    		if (RegisterStore.getRegisterJson(activity) == null) {
	    			RemwordHelper.showLoginDialog(activity, new ActionCallback(activity, position));
	    		} else {
	    			activity.openModule(position);
	    		}
	    	} else {
	    		activity.openModule(position);
	    	}
		} catch (Exception ex) {
			// Any exception from the checks or from opening a module ends in a short toast showing
			// its message, so it does not propagate.
			Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
