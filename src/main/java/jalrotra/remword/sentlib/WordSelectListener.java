/*
 * Takes the word under the last touch from the clicked SelectWordView and hands it to the
 * activity's helper as search text.
 */
package jalrotra.remword.sentlib;

import android.view.View;

import jalrotra.remword.SelectWordView;

final class WordSelectListener implements View.OnClickListener {
	
	private SentViewActivity activity;
	
	WordSelectListener(SentViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The cast holds only while this listener is attached to a SelectWordView.
		SelectWordView wv = (SelectWordView) view;
		String word = wv.findTouchedWord();
		this.activity.helper.setSearchText(word);
	}

}
