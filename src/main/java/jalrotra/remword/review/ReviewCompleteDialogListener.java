/*
 * When the list review is confirmed, checked words get a full review and each unchecked word is
 * rescheduled with status 4. The activity's selection is then cleared and the words still due are
 * loaded again.
 */
package jalrotra.remword.review;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;

import jalrotra.remword.ReviewRecord;
import jalrotra.remword.db.ReviewDatabase;

final class ReviewCompleteDialogListener implements
		DialogInterface.OnClickListener {
	final ReviewWordsClickListener owner;

	ReviewCompleteDialogListener(
			ReviewWordsClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// When the screen has no adapter, nothing is written or reloaded.
		if (owner.activity.adapter != null) {
			// 将打勾项加入完整复习
			ReviewDatabase.getInstance().reviewAll(
					owner.activity,
					owner.activity.bookId,
					owner.activity.adapter
							.getCheckedWords());

			// 将未打勾项加入不明白复习
			ArrayList<ReviewRecord> unchecked = owner.activity.adapter
					.getUncheckedWords();
			for (int i = 0; i < unchecked.size(); i++) {
				ReviewDatabase.getInstance().updateReviewSchedule(
						owner.activity,
						owner.activity.bookId,
						unchecked.get(i),
						4);
			}

			// 重新加载数据
			owner.activity.selectedIndex = -1;
			// Reloads the words still due, passing the activity's page size; a non-empty result
			// replaces the list's adapter with a new one.
			ArrayList<ReviewRecord> words = ReviewDatabase
					.getInstance()
					.getAllNeedReviewWords(
							owner.activity.bookId,
							owner.activity.pageSize,
							owner.activity);
			if (words.size() > 0) {
				owner.activity.adapter = new ReviewListAdapter(
						owner.activity,
						owner.activity, words);
				owner.activity.listView.setAdapter(owner.activity.adapter);
				System.gc();
			} else {
				// When nothing is due, the user is told the book is finished. OK runs
				// ReturnResultListener, and Cancel only closes the dialog.
				new AlertDialog.Builder(
						owner.activity).setTitle(
						"系统提示")
						.setMessage("您的生词已经全部复习完毕！")
						.setPositiveButton(
								"确定",
								new ReturnResultListener(
										this))
						.setNegativeButton(
								"取消",
								null)
						.show();
			}
		}
	}
}
