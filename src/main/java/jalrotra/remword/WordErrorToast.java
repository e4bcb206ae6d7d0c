/*
 * UI-thread runnable that shows a short database-error toast on the activity reached through the
 * owner's owner.
 */
package jalrotra.remword;

import android.widget.Toast;

final class WordErrorToast implements Runnable {
	private AddToWordbookClickListener owner;

	WordErrorToast(AddToWordbookClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Toast.makeText(owner.owner.activity, "数据库发生错误",
				Toast.LENGTH_SHORT).show();
	}}
