/*
 * Menu handler that rebuilds the word adapter from allWords and sorts it by level in the direction
 * set by familiarityAscending. It then flips that flag, so repeated taps alternate the order, and
 * slides the flipper to the list page if that page is not showing.
 */
package jalrotra.remword.review;

import android.view.MenuItem;

final class SortByLevelMenuListener implements MenuItem.OnMenuItemClickListener
{
	private NewWordManangerActivity activity;
	
	SortByLevelMenuListener(NewWordManangerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onMenuItemClick(MenuItem item)
	{
		activity.wordAdapter = new NewWordAdapter(activity, activity, activity.allWords);
		if (activity.familiarityAscending)
		{
			activity.wordAdapter.sortByLevel(true);
			activity.familiarityAscending = false;
		}
		else
		{
			activity.wordAdapter.sortByLevel(false);
			activity.familiarityAscending = true;
		}
		activity.wordListView.setAdapter(activity.wordAdapter);
		// Only the first sort switches pages; later sorts just replace the adapter on the list
		// already on screen.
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
