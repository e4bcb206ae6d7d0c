/*
 * Handles the manual "familiar" button. When storage is mounted and no answer is pending, it
 * blocks further answers, hides the quick-judge panel, logs the choice, starts grading with 5 in
 * the background and shows the next word.
 */
package jalrotra.remword.review;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import jalrotra.remword.db.LogDb;

final class StorageMarkLearnedListener implements android.view.View.OnClickListener
{
	private ReviewActivity activity;
	
	StorageMarkLearnedListener(ReviewActivity activity)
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
			// The answerPending check and set keep a second tap from grading the same word twice.
			if (!activity.answerPending)
			{
				activity.answerPending = true;
				activity.autoPlay = true;
				activity.quickJudgePanel.setVisibility(View.GONE);
				LogDb.getInstance().addLog(activity, "手动熟悉", activity.displayedWord.word);
				new DelayedReviewThread(activity, activity.displayedWord, 5).start();
				ReviewActivity.showNextWord(activity);
			}
		}
	}
}
