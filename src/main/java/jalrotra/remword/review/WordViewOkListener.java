/*
 * A dialog button handler that ends the word view through finishWithResult, whichever dialog or
 * button triggered it.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;

final class WordViewOkListener implements DialogInterface.OnClickListener{
	
	private WordViewActivity activity;

	WordViewOkListener(final WordViewActivity war) {
		this.activity=war;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		this.activity.finishWithResult();
	}
	
}
