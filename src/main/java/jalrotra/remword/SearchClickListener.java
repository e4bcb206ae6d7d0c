package jalrotra.remword;

import android.view.View;

/**
 * “查询”按钮的监听器
 */
final class SearchClickListener implements View.OnClickListener {

	/**
	 * The dictionary bar whose static search runs on each click.
	 */
	private DictBar owner;
	
	SearchClickListener(DictBar owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Runs the same search as pressing Enter in the text box.
		DictBar.search(owner);
	}

}
