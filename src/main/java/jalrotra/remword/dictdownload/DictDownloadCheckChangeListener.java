package jalrotra.remword.dictdownload;

import android.widget.CompoundButton;

final class DictDownloadCheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
	
	private DictDownloadActivity a;
	
	DictDownloadCheckChangeListener(DictDownloadActivity act)
	{
		this.a = act;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton btn, boolean check)
	{
		this.a.updateCheckBoxLabels();
	}
	
}
