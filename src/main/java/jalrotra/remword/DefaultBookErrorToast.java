/*
 * Runnable posted to the UI thread to show a database-error toast in the owner's activity.
 */
package jalrotra.remword;

import android.widget.Toast;

final class DefaultBookErrorToast implements Runnable {
	private AddWordClickListener owner;
	DefaultBookErrorToast(AddWordClickListener owner) {
		this.owner = owner;
	}
	
	public final void run() {
		Toast.makeText(owner.activity, "数据库发生错误", Toast.LENGTH_SHORT).show();
	}
}
