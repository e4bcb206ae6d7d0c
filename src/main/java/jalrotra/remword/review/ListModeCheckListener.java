/*
 * When the list option is checked and a book is selected, logs the choice, stores review style 1
 * and sets the book's count to 1. ReviewStartListener reads that count and opens the list review
 * screen.
 */
package jalrotra.remword.review;

import android.widget.CompoundButton;

import jalrotra.remword.db.LogDb;
import jalrotra.remword.db.ReviewDatabase;

final class ListModeCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	private WordBookManagerActivity owner;

	ListModeCheckListener(WordBookManagerActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(
			CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked && owner.selectedIndex >= 0
				&& owner.books.size() > 0) {
			LogDb.getInstance().addLog(owner,
					"选择列表复习模式", "");
			// 在数据库中写入复习模式
			ReviewDatabase
					.getInstance()
					.updateMemoStyle(
							owner.books.get(
									owner.selectedIndex).word,
							1,
							owner);

			owner.books.get(owner.selectedIndex).count = 1;
		}
	}
}
