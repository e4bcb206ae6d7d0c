/*
 * Shows a multi-choice dialog for which parts of the word view to display: word, image and
 * explanation. Each box starts checked when its hide flag is false; toggles go to
 * WordViewSettingListener and the confirm button to RefreshConfirmListener.
 */
package jalrotra.remword.review;

import android.app.AlertDialog;
import android.view.MenuItem;

final class DisplayOptionsMenuListener implements MenuItem.OnMenuItemClickListener{
	
	final WordViewActivity activity;
	
	DisplayOptionsMenuListener(final WordViewActivity wva){
		this.activity=wva;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem arg0) {
		new AlertDialog.Builder(this.activity)
		.setTitle("要显示的部分")
		.setMultiChoiceItems(new String[]{"显示单词","显示图片","显示解释"}, new boolean[]{!activity.hideWord,!activity.hideImage,!activity.hideExplain}, new WordViewSettingListener(this) )
		.setPositiveButton("确定", new RefreshConfirmListener(this))
		.show();
		return false;
	}

}
