/*
 * Menu handler that asks the activity to check for an update, passing true, and returns false so
 * the click stays unconsumed.
 */
package jalrotra.remword;

import android.view.MenuItem;

final class CheckUpdateMenuClickListener implements android.view.MenuItem.OnMenuItemClickListener {
	
	private RemwordActivity activity;

	CheckUpdateMenuClickListener(RemwordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		activity.checkUpdate(true);
		return false;
	}
}
