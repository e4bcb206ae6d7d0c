/*
 * Fills the DictBar suggestion adapter with the application's word history, puts its first entry
 * in the text box and opens the dropdown; an empty history does nothing.
 */
package jalrotra.remword;

import android.view.View;

/**
 * “历史查询”按钮的监听器
 */
final class ShowHistoryClickListener implements View.OnClickListener {
	private DictBar owner;
	
	ShowHistoryClickListener(DictBar owner)
	{
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		RemwordApplication application = (RemwordApplication)(owner.activity.getApplication());
		if(application.words.size() > 0)
		{
			owner.adapter.setItems(application.words);
			owner.textBox.setText((CharSequence) application.words.get(0));
			owner.textBox.showDropDown();
		}
	}

}
