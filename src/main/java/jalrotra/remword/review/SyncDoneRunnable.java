/*
 * After a successful sync, closes the progress dialog. It then either reloads the books and
 * redraws the selected book's detail, or starts the review when a review listener began the sync.
 */
package jalrotra.remword.review;

final class SyncDoneRunnable implements Runnable {
	private SyncThread owner;

	SyncDoneRunnable(SyncThread owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.activity.progressDialog != null) {
			owner.activity.progressDialog.dismiss();
			if (owner.listener == null) {
				owner.activity.loadBooks();
				owner.activity.showBookDetail(owner.activity.books.get(owner.activity.selectedIndex));
			} else {
				owner.listener.startReview();
			}
		}
	}
}
