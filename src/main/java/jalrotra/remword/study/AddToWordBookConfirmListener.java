/*
 * Handles the confirm button of the add-to-word-book dialog, using the word picked in the owner's
 * list through currentIndex. If RegisterStore.canReviewWord allows that word, the adapter's words
 * are marked learnt in the current book, the checked words are added to review under the picked
 * word, and the lessons reload. If today's study count has reached the book's plan and active is
 * false, it then asks whether to keep studying. A refusal shows a word-book-full toast and skips
 * the reload.
 */
package jalrotra.remword.study;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.ArrayList;

import jalrotra.remword.RegisterStore;
import jalrotra.remword.WordInfo;
import jalrotra.remword.db.LessonBookDb;
import jalrotra.remword.db.ReviewDatabase;

final class AddToWordBookConfirmListener implements DialogInterface.OnClickListener {
	final AddToWordBookClickListener owner;
	private final ArrayList list;

	AddToWordBookConfirmListener(AddToWordBookClickListener owner, ArrayList list) {
		this.owner = owner;
		this.list = list;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.DialogInterface.OnClickListener#onClick(android.content
	 * .DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		boolean bAddWord = false;
		// Set before the check, so the selection is cleared on both paths; -1 matches no list
		// position.
		this.owner.activity.selectedIndex = -1;
		// currentIndex comes from ChoiceSelectListener and must be a valid index into list.
		if (RegisterStore.canReviewWord(this.owner.activity,
				((WordInfo) this.list.get(this.owner.activity.currentIndex)).word)) {
			bAddWord = true;

			// Marking words learnt comes before adding the checked words to review, so the count
			// check below already sees this batch.
			LessonBookDb.getInstance().setSomeWordToLearnt(
					this.owner.activity.bookId,
					this.owner.activity.adapter.getWords(), this.owner.activity);
			ReviewDatabase.getInstance().addWords(
					((WordInfo) this.list.get(this.owner.activity.currentIndex)).word,
					this.owner.activity.adapter.getCheckedWords(), this.owner.activity);
			// When today's count reaches the book's plan, the daily goal is met; the
			// prompt shows only while active is false.
			if (LessonBookDb.getInstance().getTodayStudyCount(this.owner.activity.bookId, this.owner.activity) >= LessonBookDb
					.getInstance().getLessonBook(this.owner.activity.bookId, this.owner.activity).plan) {
				// 完成了今天的学习任务
				if (!this.owner.activity.active) {
					new AlertDialog.Builder(this.owner.activity).setTitle("系统提示")
							.setMessage("今天的学习任务已经完成，是否需要继续学习？")
							.setPositiveButton("是", new ContinueStudyListener(this))
							.setNegativeButton("否", new FinishActivityListener(this))
							.setCancelable(false).show();

				}
			}
		} else {
			// 生词本已满
			Toast.makeText(this.owner.activity, "生词本已满，无法添加生词！",
					Toast.LENGTH_SHORT).show();
			bAddWord = false;
		}
		// Only the success path changed stored data, so only it needs the lessons reloaded.
		if (bAddWord) {
			this.owner.activity.reloadLessons();
		}
	}
}
