/*
 * Handles the manual "understood" button. When storage is mounted and an unanswered word is shown,
 * it blocks further answers, hides the quick-judge panel, logs the choice and starts grading with
 * 4 in the background.
 */
package jalrotra.remword.review;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import jalrotra.remword.db.LogDb;

final class ManualUnderstoodListener implements android.view.View.OnClickListener
{
	private ReviewActivity activity;
	
	ManualUnderstoodListener(ReviewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			Toast.makeText(activity, "存储卡没有准备好", Toast.LENGTH_SHORT).show();
		}
		else
		{
			if (!activity.answerPending)
			{
				if (activity.displayedWord != null)
				{
					activity.answerPending = true;
					activity.autoPlay = true;
					activity.quickJudgePanel.setVisibility(View.GONE);
					LogDb.getInstance().addLog(activity, "手动了解", activity.displayedWord.word);
					new DelayedReviewThread(activity, activity.displayedWord, 4).start();
					// The next word is shown right after the thread starts, so the screen advances
					// without waiting for the grade to be stored.
					ReviewActivity.showNextWord(activity);
				}
			}
		}
	}
}
