/*
 * Opens the ad viewer on a click. The stored ad URL is read at click time and passed to
 * ADViewerActivity under the "adurl" extra.
 */
package jalrotra.remword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class AdClickListener implements View.OnClickListener {
	private RemwordActivity activity;
	
	AdClickListener(RemwordActivity parentActivity) {
		activity = parentActivity;
	}

	public final void onClick(View view) {
		String url = RegisterStore.getAdUrl(activity);
		
		// A null or empty URL makes the click do nothing.
		if (url != null && url.length() > 0) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("adurl", url);
			intent.putExtras(bundle);
			intent.setClass(activity, ADViewerActivity.class);
			activity.startActivity(intent);
		}
	}
}
