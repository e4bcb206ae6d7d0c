/*
 * UI-thread runnable that shows a short database-error toast on the activity of the owner's panel.
 */
package jalrotra.remword;

import android.widget.Toast;

final class SingleLibraryErrorToast implements Runnable {
	private AddToNotebookClickListener owner;

	SingleLibraryErrorToast(AddToNotebookClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Toast.makeText(owner.panel.activity, "数据库发生错误",
				Toast.LENGTH_SHORT).show();
	}
}
