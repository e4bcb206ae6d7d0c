/*
 * View click listener that only delegates to the plugin activity's lookupWord, with no checks of
 * its own.
 */
package jalrotra.remword;

import android.view.View;

final class LookupClickListener implements View.OnClickListener {
	private FBReaderPluginActivity activity;

	LookupClickListener(FBReaderPluginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.lookupWord();
	}}
