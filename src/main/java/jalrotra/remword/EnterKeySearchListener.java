/*
 * Runs the DictBar search when Enter is released in the text box and then closes its suggestion
 * list.
 */
package jalrotra.remword;

import android.view.KeyEvent;
import android.view.View;

/**
 * 输入框的Enter键的监听器
 */
final class EnterKeySearchListener implements View.OnKeyListener {

	private DictBar owner;
	
	EnterKeySearchListener(DictBar owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean isKeyEnter = false;

		// Only the key-up of Enter acts, so one press searches once; the key-down returns false.
		if (event.getAction() == KeyEvent.ACTION_UP
				&& keyCode == KeyEvent.KEYCODE_ENTER) {
			isKeyEnter = true;
			DictBar.search(owner);
			owner.textBox.dismissDropDown();
		}

		return isKeyEnter;
	}
}
