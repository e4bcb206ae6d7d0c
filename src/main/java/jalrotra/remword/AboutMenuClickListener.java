/*
 * Menu handler that opens the about screen through an explicit intent built from the stored
 * activity, then returns false so the click is not reported as consumed.
 */
package jalrotra.remword;

import android.content.Intent;
import android.view.MenuItem;

final class AboutMenuClickListener implements android.view.MenuItem.OnMenuItemClickListener {
	
	private RemwordActivity activity;

	AboutMenuClickListener(RemwordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		Intent intent = new Intent();
		intent.setClass(activity, AboutActivity.class);
		activity.startActivity(intent);
		return false;
	}
}
