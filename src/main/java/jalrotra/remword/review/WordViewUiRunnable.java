/*
 * Runs on the UI thread with a finished WordLookupThread. A found word is shown on the page, the
 * loading indicator is hidden and the matching auto-explain flag is cleared. A missing word sets
 * that flag and clears the page.
 */
package jalrotra.remword.review;

final class WordViewUiRunnable implements Runnable
{
	private WordLookupThread owner;
	
	WordViewUiRunnable(WordLookupThread owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		if (owner.result == null)
		{
			// forNextPage picks the next-word flag; otherwise the previous-word flag is used.
			if (owner.forNextPage)
			{
				owner.activity.autoExplainNext = true;
			}
			else
			{
				owner.activity.autoExplainPrevious = true;
			}
			owner.page.clear();
		}
		else
		{
			owner.page.showWord(owner.result);
			owner.page.hideLoading();
			if (owner.forNextPage)
			{
				owner.activity.autoExplainNext = false;
			}
			else
			{
				owner.activity.autoExplainPrevious = false;
			}
		}
	}
}
