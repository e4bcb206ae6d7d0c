/*
 * Menu handler that opens a multi-choice dialog of display options. The items are pre-checked from
 * the inverted hide flags plus smartMode. ReviewOptionsListener receives each toggle and
 * ReviewSaveOptionsListener the confirm.
 */
package jalrotra.remword.review;

import android.app.AlertDialog;
import android.view.MenuItem;

final class MemoryModeMenuListener implements MenuItem.OnMenuItemClickListener
{
	final ReviewActivity activity;
	
	MemoryModeMenuListener(ReviewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onMenuItemClick(MenuItem item)
	{
		new AlertDialog.Builder(activity).setTitle("记忆模式设置（可搭配）").setMultiChoiceItems(new String[]{"显示单词", "显示图片", "显示词义", "智能随机"}, new boolean[]{!activity.hideWord, !activity.hideImage, !activity.hideExplain, activity.smartMode}, new ReviewOptionsListener(this)).setPositiveButton("确定", new ReviewSaveOptionsListener(this)).show();
		// Returning false leaves the menu's normal item handling in place.
		return false;
	}
}
