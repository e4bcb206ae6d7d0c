package jalrotra.remword.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import jalrotra.remword.db.LessonBookDb;

/**
 * Click handler for a lesson book. It may sync the book before opening it; memoMode 0 opens card
 * study, any other mode opens list study.
 */
public final class LessonBookItemClickListener implements View.OnClickListener {

	private LessonBookListActivity activity;

	public LessonBookItemClickListener(final LessonBookListActivity activity) {
		this.activity = activity;
	}

	public final void startStudy() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("bookid", this.activity.books.get(
				this.activity.selectedIndex).bookId);
		bundle.putString("bookname", this.activity.books.get(
				this.activity.selectedIndex).bookName);
		intent.putExtras(bundle);
		if (this.activity.books.get(this.activity.selectedIndex).memoMode == 0) {
			intent.setClass(this.activity, StudyActivity.class);
		} else {
			intent.setClass(this.activity, ListStudyActivity.class);
		}
		// The request code 12 lets the book list tell results from study screens apart.
		this.activity.startActivityForResult(intent, 12);
	}

	@Override
	public final void onClick(View arg0) {
		// With the book's auto sync on, the book always syncs first. With it off, sync happens only
		// when the book has no local words.
		boolean autoFetch = this.activity.books.get(this.activity.selectedIndex).autoSync == 1;
		// 本地没有单词时强制获取
		boolean strongFetch = false;
		if (!autoFetch) { // 如果允许了自动同步，忽略任何同步标志
			int wordCount = LessonBookDb.getInstance().getBookCount(
					this.activity.books.get(this.activity.selectedIndex).bookId,
					this.activity);
			if (wordCount == 0) {
				strongFetch = true;
			}
		}
		if (strongFetch || autoFetch) {
			this.activity.loadLessons(
					this.activity.books.get(this.activity.selectedIndex).bookId, this, true);
		} else {
			this.startStudy();
		}
	}

}
