/*
 * Closes the book-creation activity whenever the dialog this listener is attached to is cancelled.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;

final class CancelFinishListener implements
		DialogInterface.OnCancelListener {
	private CreateWordBookActivity owner;

	CancelFinishListener(CreateWordBookActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		owner.finish();
	}
}
