/*
 * Menu handler that asks for confirmation before deleting the displayed word, naming it in the
 * message; only the positive button acts, through DeleteConfirmListener.
 */
package jalrotra.remword.review;

import android.app.AlertDialog;
import android.view.MenuItem;

final class ReviewDeleteWordMenuListener implements MenuItem.OnMenuItemClickListener
{
	final ReviewActivity activity;
	
	ReviewDeleteWordMenuListener(ReviewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onMenuItemClick(MenuItem item)
	{
		// displayedWord is read when the menu item is tapped, so a word must be on screen at that
		// time.
		new AlertDialog.Builder(activity).setTitle("删除生词").setMessage("您是否确定删除生词" + activity.displayedWord.word + "？").setPositiveButton("确定", new DeleteConfirmListener(this)).setNegativeButton("取消", null).show();
		return false;
	}
}
