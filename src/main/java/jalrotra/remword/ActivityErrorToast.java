/*
 * Runnable, posted to the UI thread, that shows a short database-error toast on the activity
 * reached through its dialog listener's owners.
 */
package jalrotra.remword;

import android.widget.Toast;

final class ActivityErrorToast implements Runnable {
	private AddWordDialogListener holder;

	ActivityErrorToast(AddWordDialogListener holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		Toast.makeText(holder.owner.owner.activity,
				"数据库发生错误",
				Toast.LENGTH_SHORT).show();
	}}
