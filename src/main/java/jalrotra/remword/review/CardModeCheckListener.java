/*
 * When the card option is checked and a book is selected, logs the choice and stores review style
 * 0 for that book in the review database. It mirrors the style in the book's count field, which
 * ReviewStartListener reads to open the card review screen.
 */
package jalrotra.remword.review;

import android.widget.CompoundButton;

import jalrotra.remword.db.LogDb;
import jalrotra.remword.db.ReviewDatabase;

final class CardModeCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	private WordBookManagerActivity owner;

	CardModeCheckListener(WordBookManagerActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(
			CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked && owner.selectedIndex >= 0
				&& owner.books.size() > 0) {
			LogDb.getInstance().addLog(owner,
					"选择卡片复习模式", "");
			// 在数据库中写入复习模式
			ReviewDatabase
					.getInstance()
					.updateMemoStyle(
							owner.books.get(
									owner.selectedIndex).word,
							0,
							owner);

			owner.books.get(owner.selectedIndex).count = 0;
		}
	}
}
