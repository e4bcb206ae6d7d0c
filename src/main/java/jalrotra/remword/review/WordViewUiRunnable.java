package jalrotra.remword.review;

/**
 * UI-thread step of a lookup. On a miss it clears the view and sets the auto-explain flag for that
 * direction; on a hit it shows the word and clears that flag.
 */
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
			// fromList picks the next-word flag; otherwise the previous-word flag is used.
			if (owner.fromList)
			{
				owner.activity.autoExplainNext = true;
			}
			else
			{
				owner.activity.autoExplainPrevious = true;
			}
			owner.callback.clear();
		}
		else
		{
			owner.callback.showWord(owner.result);
			owner.callback.hideLoading();
			if (owner.fromList)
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
