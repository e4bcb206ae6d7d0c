/*
 * Asks the user to confirm before deleting the word at the word view's current position; only the
 * positive button acts, through DeleteCurrentWordListener, and cancel just closes the dialog.
 */
package jalrotra.remword.review;

import android.app.AlertDialog;
import android.view.MenuItem;

final class DeleteWordMenuListener implements MenuItem.OnMenuItemClickListener{

	final WordViewActivity activity;
	
	DeleteWordMenuListener(final WordViewActivity activity) {
		this.activity=activity;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem arg0) {
		new AlertDialog.Builder(activity)
		.setTitle("删除生词")
		.setMessage("您是否确定删除生词"+this.activity.words[this.activity.position]+"？")
		.setPositiveButton("确定", new DeleteCurrentWordListener(this))
		.setNegativeButton("取消", null)
		.show();
		// Returning false leaves the menu event unconsumed, so default handling can still run.
		return false;
	}

}
