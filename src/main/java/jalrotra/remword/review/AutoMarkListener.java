/*
 * Handles the automatic grading button of the review screen. After checking that external storage
 * is mounted, it claims the pending-answer flag and hides the quick-judge panel. It then starts a
 * background DelayedReviewThread with the grade, logs the choice and moves on to the next word.
 */
package jalrotra.remword.review;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import jalrotra.remword.db.LogDb;

/**
 * Automatic grading: on a slow answer the word is graded 4 and logged as understood, otherwise
 * graded 5 and logged as familiar.
 */
final class AutoMarkListener implements android.view.View.OnClickListener
{
	private ReviewActivity activity;
	
	AutoMarkListener(ReviewActivity activity)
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
			// answerPending is set before any other work, so a repeated tap while this word is
			// still being handled does nothing.
			if (!activity.answerPending)
			{
				activity.answerPending = true;
				activity.autoPlay = true;
				activity.quickJudgePanel.setVisibility(View.GONE);
				// slowAnswer picks the grade: true passes 4 to the thread, false passes 5.
				if (activity.slowAnswer)
				{
					new DelayedReviewThread(activity, activity.displayedWord, 4).start();
					LogDb.getInstance().addLog(activity, "自动了解", activity.displayedWord.word);
				}
				else
				{
					new DelayedReviewThread(activity, activity.displayedWord, 5).start();
					LogDb.getInstance().addLog(activity, "自动熟悉", activity.displayedWord.word);
				}
				ReviewActivity.showNextWord(activity);
			}
		}
	}
}
