/*
 * Dialog button handler that finishes the list review activity; it ignores which button was
 * pressed, so any button it is attached to closes the screen.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;

final class FinishConfirmListener implements android.content.DialogInterface.OnClickListener
{
	private ListReviewActivity activity;
	
	FinishConfirmListener(ListReviewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
