/*
 * Positive-button handler of the book-choice dialog. It adds the current result's id to the book
 * at the stored index once RegisterStore allows it, then shows a success toast. A full book gets a
 * warning dialog, and an exception posts ActivityErrorToast to the UI thread.
 */
package jalrotra.remword;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import jalrotra.remword.db.ReviewDatabase;

final class AddWordDialogListener implements DialogInterface.OnClickListener {
	final AddToWordbookClickListener owner;

	AddWordDialogListener(AddToWordbookClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// selectedIndex is set by WordChoiceListener; the capacity check by book id comes before
		// any insert.
		if (RegisterStore.canReviewWord(owner.owner.activity,
				owner.owner.bookList.get(owner.owner.selectedIndex).word)) {
			try {
				ReviewDatabase.getInstance().addWord(
						owner.owner.bookList.get(owner.owner.selectedIndex).word,
						owner.owner.currentResult.getId(), owner.owner.activity);
				// This toast is reached only if addWord returned without throwing.
				Toast.makeText(
						owner.owner.activity,
						"已经将单词 " + owner.owner.currentResult.getId() + " 添加到生词本！",
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				owner.owner.activity.runOnUiThread(new ActivityErrorToast(this));
			}
		} else {
			new AlertDialog.Builder(owner.owner.activity)
					.setTitle("无法添加").setMessage("此生词本已满，请选择其它生词本！")
					.setPositiveButton("确定", null).show();
		}
	}}
