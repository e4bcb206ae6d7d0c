/*
 * Handles the forget button. Once external storage is mounted and no answer is pending for a
 * displayed word, it blocks further answers and hides the quick-judge panel. It then logs the
 * forget, starts a DelayedReviewThread with grade 0 and shows the next word.
 */
package jalrotra.remword.review;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import jalrotra.remword.db.LogDb;

final class ForgetWordListener implements android.view.View.OnClickListener
{
	private ReviewActivity activity;
	
	ForgetWordListener(ReviewActivity activity)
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
				// With no displayed word there is nothing to grade, so the tap is ignored and
				// answerPending stays false.
				if (activity.displayedWord != null)
				{
					activity.answerPending = true;
					activity.autoPlay = true;
					activity.quickJudgePanel.setVisibility(View.GONE);
					LogDb.getInstance().addLog(activity, "忘记", activity.displayedWord.word);
					new DelayedReviewThread(activity, activity.displayedWord, 0).start();
					ReviewActivity.showNextWord(activity);
				}
			}
		}
	}
}
