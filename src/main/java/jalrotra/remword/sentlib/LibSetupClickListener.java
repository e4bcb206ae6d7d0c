/*
 * Opens SentLibSetupActivity for the library at selectedIndex. It passes that library's id under
 * "sentlibid" and starts the screen for a result with request code 0.
 */
package jalrotra.remword.sentlib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import jalrotra.remword.db.BookItem;

final class LibSetupClickListener implements View.OnClickListener {

	private SentenceLibraryActivity activity;
	
	LibSetupClickListener(SentenceLibraryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View arg0) {
		Intent intent = new Intent();
    	
    	Bundle bundle = new Bundle();
    	// libs holds BookItem objects, and selectedIndex must be a valid index into it, or get
    	// throws.
    	bundle.putString("sentlibid", ((BookItem) this.activity.libs.get(this.activity.selectedIndex)).id);
    	intent.putExtras(bundle);
    	
    	intent.setClass(this.activity, SentLibSetupActivity.class);
    	this.activity.startActivityForResult(intent, 0);
	}

}
