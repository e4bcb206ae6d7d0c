/*
 * UI-thread runnable that shows a short database-error toast on the activity reached through the
 * sentence save listener's owner.
 */
package jalrotra.remword;

import android.widget.Toast;

final class SentenceErrorToast implements Runnable {
	private SaveSentenceClickListener owner;

	SentenceErrorToast(SaveSentenceClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Toast.makeText(owner.owner.panel.activity, "数据库发生错误",
				Toast.LENGTH_SHORT).show();
	}}
