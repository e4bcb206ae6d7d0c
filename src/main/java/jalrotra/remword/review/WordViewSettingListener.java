/*
 * Multi-choice handler for the word-view display options. Each toggle at once updates the matching
 * hide flag on the activity and commits it to default shared preferences, so no confirm is needed
 * to keep it. The player itself is not touched here; RefreshConfirmListener on the same host
 * applies the flags.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class WordViewSettingListener implements DialogInterface.OnMultiChoiceClickListener
{
	private DisplayOptionsMenuListener host;
	
	WordViewSettingListener(DisplayOptionsMenuListener host)
	{
		this.host = host;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which, boolean isChecked)
	{
		// Each flag is stored as the inverse of its checkbox, so checking item 0 stores hideword
		// as false. Indexes other than 0, 1 and 2 are ignored.
		switch (which)
		{
			case 0:
				host.activity.hideWord = !isChecked;
				SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(host.activity).edit();
				editor1.putBoolean("remword_wordview_hideword", host.activity.hideWord);
				editor1.commit();
				break;
			case 1:
				host.activity.hideImage = !isChecked;
				SharedPreferences.Editor editor2 = PreferenceManager.getDefaultSharedPreferences(host.activity).edit();
				editor2.putBoolean("remword_wordview_hideimage", host.activity.hideImage);
				editor2.commit();
				break;
			case 2:
				host.activity.hideExplain = !isChecked;
				SharedPreferences.Editor editor3 = PreferenceManager.getDefaultSharedPreferences(host.activity).edit();
				editor3.putBoolean("remword_wordview_hideexplain", host.activity.hideExplain);
				editor3.commit();
				break;
		}
	}
}
