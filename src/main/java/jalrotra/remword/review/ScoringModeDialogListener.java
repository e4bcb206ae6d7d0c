/*
 * Single-choice handler for the assessment mode: it saves the picked index to default shared
 * preferences, shows the matching answer panel and closes the dialog.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

final class ScoringModeDialogListener implements android.content.DialogInterface.OnClickListener
{
	private ScoringModeMenuListener host;
	
	ScoringModeDialogListener(ScoringModeMenuListener host)
	{
		this.host = host;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(host.activity).edit();
		// The saved value is the item index; ScoringModeMenuListener reads this same key to
		// preselect the choice next time.
		editor.putInt("remword_review_pingguStyle", which);
		editor.commit();
		// Index 0 shows normalPanel and hides advancePanel, and 1 does the reverse. Any other
		// index is still saved but changes no panel.
		switch (which)
		{
			case 0:
				host.activity.advancePanel.setVisibility(View.GONE);
				host.activity.normalPanel.setVisibility(View.VISIBLE);
				break;
			case 1:
				host.activity.advancePanel.setVisibility(View.VISIBLE);
				host.activity.normalPanel.setVisibility(View.GONE);
				break;
		}
		// The chooser has no confirm button, so it is closed here right after a pick.
		dialog.dismiss();
	}
}
