/*
 * Click handler that opens CreateNewSentLibActivity for a result with request code 13, the code
 * SentenceLibraryActivity receives back with that result.
 */
package jalrotra.remword.sentlib;

import android.content.Intent;
import android.view.View;

final class CreateLibClickListener implements View.OnClickListener {

	private SentenceLibraryActivity activity;
	
	CreateLibClickListener(SentenceLibraryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View arg0) {
		Intent intent = new Intent();
    	intent.setClass(this.activity, CreateNewSentLibActivity.class);
    	this.activity.startActivityForResult(intent, 13);
	}

}
