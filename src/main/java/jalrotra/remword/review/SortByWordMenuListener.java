package jalrotra.remword.review;

import android.view.MenuItem;

/**
 * Menu handler that rebuilds the word adapter from allWords, sorts it by word in the direction set
 * by letterAscending and flips that flag so taps alternate. It also slides to the list page when
 * that page is not yet shown.
 */
final class SortByWordMenuListener implements MenuItem.OnMenuItemClickListener
{
	private NewWordManangerActivity activity;
	
	SortByWordMenuListener(NewWordManangerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onMenuItemClick(MenuItem item)
	{
		activity.wordAdapter = new NewWordAdapter(activity, activity, activity.allWords);
		if (activity.letterAscending)
		{
			activity.wordAdapter.sortByWord(true);
			activity.letterAscending = false;
		}
		else
		{
			activity.wordAdapter.sortByWord(false);
			activity.letterAscending = true;
		}
		activity.wordListView.setAdapter(activity.wordAdapter);
		// Once wordListShowing is true, sorting only swaps the adapter and the flipper stays put.
		if (!activity.wordListShowing)
		{
			activity.flipper.setInAnimation(activity.slideLeftIn);
			activity.flipper.setOutAnimation(activity.slideLeftOut);
			activity.flipper.showNext();
			activity.wordListShowing = true;
		}
		return false;
	}
}
