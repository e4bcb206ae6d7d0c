/*
 * Menu handler that rebuilds the word adapter from allWords and sorts it by date in the direction
 * given by reviewTimeAscending. It then flips that flag, so the next tap sorts the other way. If
 * the list page is not yet on screen, the flipper slides over to it.
 */
package jalrotra.remword.review;

import android.view.MenuItem;

final class SortByDateMenuListener implements MenuItem.OnMenuItemClickListener
{
	private NewWordManangerActivity activity;
	
	SortByDateMenuListener(NewWordManangerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onMenuItemClick(MenuItem item)
	{
		activity.wordAdapter = new NewWordAdapter(activity, activity, activity.allWords);
		// Example: with the flag true, sortByDate(true) runs and the flag becomes false, so the
		// next tap calls sortByDate(false).
		if (activity.reviewTimeAscending)
		{
			activity.wordAdapter.sortByDate(true);
			activity.reviewTimeAscending = false;
		}
		else
		{
			activity.wordAdapter.sortByDate(false);
			activity.reviewTimeAscending = true;
		}
		activity.wordListView.setAdapter(activity.wordAdapter);
		// wordListShowing prevents a second showNext from moving past the list page.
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
