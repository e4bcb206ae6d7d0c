/*
 * Click handler that opens CreateSentenceActivity for the list's current library. It passes libId
 * under the "sentlibid" extra and starts the screen for a result with request code 0.
 */
package jalrotra.remword.sentlib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class AddSentenceClickListener implements View.OnClickListener {

	private SentListActivity activity;
	
	AddSentenceClickListener(SentListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View arg0) {
		Intent intent = new Intent();
		
    	Bundle bundle = new Bundle();
    	bundle.putString("sentlibid", this.activity.libId);
    	intent.putExtras(bundle);
    	
    	intent.setClass(this.activity, CreateSentenceActivity.class);
    	this.activity.startActivityForResult(intent, 0);
	}

}
