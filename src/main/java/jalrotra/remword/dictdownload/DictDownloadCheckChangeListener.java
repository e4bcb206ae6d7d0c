/*
 * Refreshes the activity's checkbox labels whenever any checkbox bound to this listener changes
 * state.
 */
package jalrotra.remword.dictdownload;

import android.widget.CompoundButton;

final class DictDownloadCheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
	
	private DictDownloadActivity activity;
	
	DictDownloadCheckChangeListener(DictDownloadActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton btn, boolean check)
	{
		this.activity.updateCheckBoxLabels();
	}
	
}
