/*
 * Menu handler that opens the two-item assessment-mode chooser, preselecting the saved choice (0
 * when nothing is stored), and hands each pick to ScoringModeDialogListener.
 */
package jalrotra.remword.review;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.view.MenuItem;

final class ScoringModeMenuListener implements MenuItem.OnMenuItemClickListener
{
	final ReviewActivity activity;
	
	ScoringModeMenuListener(ReviewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onMenuItemClick(MenuItem item)
	{
		int style = PreferenceManager.getDefaultSharedPreferences(activity).getInt("remword_review_pingguStyle", 0);
		// style indexes the item array, so a saved value of 1 preselects the second option.
		new AlertDialog.Builder(activity).setTitle("记忆度评估模式").setSingleChoiceItems(new String[]{"智能评估", "手动评估"}, style, new ScoringModeDialogListener(this)).show();
		return false;
	}
}
