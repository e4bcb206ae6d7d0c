/*
 * From the sync auth-failure dialog, opens the login dialog with a WordBookAction that carries the
 * failed sync's activity, position, book id and listener.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;

import jalrotra.remword.RemwordHelper;

final class RetryLoginListener implements
		DialogInterface.OnClickListener {
	private SyncAuthErrorRunnable owner;

	RetryLoginListener(
			SyncAuthErrorRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(
			DialogInterface dialog,
			int which) {
		RemwordHelper
				.showLoginDialog(
						owner.owner.activity,
						new WordBookAction(
								owner.owner.activity,
								owner.owner.position,
								owner.owner.bookId,
								owner.owner.listener));
	}
}
