/*
 * Starts a review of the selected book. If the book is unmarked and has words due, the review
 * screen opens directly. Otherwise the manager first runs its book task, and this listener is
 * passed along so the sync can call startReview when it is done.
 */
package jalrotra.remword.review;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import jalrotra.remword.db.ReviewDatabase;

final class ReviewStartListener implements View.OnClickListener {
	private WordBookManagerActivity owner;

	ReviewStartListener(WordBookManagerActivity owner) {
		this.owner = owner;
	}

	public final void startReview() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// 传递参数给复习界面
		bundle.putInt("position", owner.selectedIndex);
		bundle.putString("bookid", owner.books.get(owner.selectedIndex).word);

		intent.putExtras(bundle);
		// 按复习模式启动卡片复习或列表复习
		if (owner.books.get(owner.selectedIndex).count == 0)
			intent.setClass(owner, ReviewActivity.class);
		else
			intent.setClass(owner, ListReviewActivity.class);
		owner.startActivityForResult(intent, 12);
	}

	@Override
	public final void onClick(View v) {
		// Selections outside the book list, including -1, are ignored.
		if (owner.selectedIndex >= 0 && owner.selectedIndex < owner.books.size()) {
			if (owner.books.get(owner.selectedIndex).marked == false
					&& ReviewDatabase.getInstance().getBookNeedReviewCount(
							owner.books.get(owner.selectedIndex).word, owner) != 0) {
				startReview();
			} else {
				owner
						.startBookTask(owner.selectedIndex,
								owner.books.get(owner.selectedIndex).word,
								this, true);
			}
		}
	}
}
