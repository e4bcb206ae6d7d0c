/*
 * The refresh button syncs the library with a null holder.
 */
package jalrotra.remword.sentlib;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

	private SentenceLibraryActivity activity;
	
	RefreshClickListener(SentenceLibraryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View arg0) {
		this.activity.syncLibrary(null);
	}

}
