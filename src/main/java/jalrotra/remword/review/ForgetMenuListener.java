/*
 * Asks for confirmation before dropping the current word's familiarity to level 0, as the dialog
 * text says; the reset itself happens only in ForgetCurrentWordListener, on the positive button.
 */
package jalrotra.remword.review;

import android.app.AlertDialog;
import android.view.MenuItem;

final class ForgetMenuListener implements MenuItem.OnMenuItemClickListener {
	
	final WordViewActivity activity;
	
	ForgetMenuListener(final WordViewActivity activity) {
		this.activity=activity;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem arg0) {
		
		new AlertDialog.Builder(this.activity)
		.setTitle("设置为忘记")
		.setMessage("此操作将会使单词的熟悉度降为0级，是否确定？")
		.setPositiveButton("确定", new ForgetCurrentWordListener(this))
		.setNegativeButton("取消", null)
		.show();
		return false;
	}

}
