/*
 * Opens the sentence list directly when the "sentlibsetting_AutoSync" preference is off, which is
 * also the default when it is unset. When the preference is on, it syncs the library first and
 * passes a LibraryHolder.
 */
package jalrotra.remword.sentlib;

import android.preference.PreferenceManager;
import android.view.View;

final class OpenSentListClickListener implements View.OnClickListener {

	private SentenceLibraryActivity activity;
	
	OpenSentListClickListener(SentenceLibraryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View arg0) {
		if (PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("sentlibsetting_AutoSync", false)) {
			this.activity.syncLibrary(new LibraryHolder(this.activity));
		} else {
			this.activity.openSentList();
		}
	}

}
