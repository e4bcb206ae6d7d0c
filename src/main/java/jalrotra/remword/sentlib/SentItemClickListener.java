/*
 * Tapping a sentence row starts SentViewActivity with a plain startActivity, so no result comes
 * back to the list.
 */
package jalrotra.remword.sentlib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import jalrotra.remword.db.Sentence;

/**
 * Opens the tapped sentence in SentViewActivity, passing its position, library id, sentence id
 * and the whole sentence array.
 */
final class SentItemClickListener implements AdapterView.OnItemClickListener {
	
	private SentListActivity activity;
	
	SentItemClickListener(SentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent();
    	
    	Bundle bundle = new Bundle();
    	bundle.putInt("position", position);
    	bundle.putString("sentlibid", this.activity.libId);
    	// The adapter view's position indexes sentList directly, so sentList must hold the rows in
    	// the order they are shown.
    	bundle.putString("sentID", ((Sentence) this.activity.sentList.get(position)).sentId);
    	bundle.putStringArray("sents", this.activity.getSentences());
    	intent.putExtras(bundle);
    	
    	intent.setClass(this.activity, SentViewActivity.class);
    	this.activity.startActivity(intent);
	}

}
