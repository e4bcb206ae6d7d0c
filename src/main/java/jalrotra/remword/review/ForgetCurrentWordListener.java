/*
 * On confirmation, looks up the review record for the word at the activity's current position in
 * its book and reschedules that word with status 0. When no record is found, nothing is written.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;

import jalrotra.remword.ReviewRecord;
import jalrotra.remword.db.ReviewDatabase;

final class ForgetCurrentWordListener implements
		DialogInterface.OnClickListener {
	private ForgetMenuListener owner;

	ForgetCurrentWordListener(ForgetMenuListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 以状态0更新当前生词的复习计划

		ReviewRecord wr = ReviewDatabase
				.getInstance()
				.getWordRecord(
						owner.activity.bookId,
						owner.activity.words[owner.activity.position],
						owner.activity);

		if (wr != null) {
			ReviewDatabase.getInstance().updateReviewSchedule(
					owner.activity,
					owner.activity.bookId,
					wr, 0);
		}
	}
}
