/*
 * A Runnable, so it can be handed to a UI thread, that shows a short database-error toast through
 * the activity of the DelayedReviewThread it was given.
 */
package jalrotra.remword.review;

import android.widget.Toast;

final class DbErrorToastRunnable implements Runnable
{
	private DelayedReviewThread task;
	
	DbErrorToastRunnable(DelayedReviewThread task)
	{
		this.task = task;
	}
	
	@Override
	public final void run()
	{
		Toast.makeText(task.activity, "数据库发生错误", Toast.LENGTH_SHORT).show();
	}
}
