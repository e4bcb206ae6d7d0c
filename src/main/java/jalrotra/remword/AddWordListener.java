/*
 * Confirms adding the looked-up word to the review book picked in a list dialog. If RegisterStore
 * accepts that book, ReviewDatabase stores the word, a toast confirms it and the activity
 * finishes; otherwise a dialog asks for another book.
 */
package jalrotra.remword;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import jalrotra.remword.db.ReviewDatabase;

final class AddWordListener implements DialogInterface.OnClickListener {
	final AddWordClickListener owner;
	AddWordListener(AddWordClickListener owner) {
		this.owner = owner;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		if (RegisterStore.canReviewWord(owner.activity, owner.activity.bookList.get(owner.activity.selectedIndex).word)) {
			try {
				ReviewDatabase.getInstance().addWord(owner.activity.bookList.get(owner.activity.selectedIndex).word, owner.activity.wordEntry.getId(), owner.activity);
				Toast.makeText(owner.activity, "已经将单词 " + owner.activity.wordEntry.getId() + " 添加到生词本！", Toast.LENGTH_SHORT).show();
				owner.activity.finish();
			} catch (Exception e) {
				// On failure the activity stays open and the error toast is posted to the UI
				// thread.
				owner.activity.runOnUiThread(new ChosenBookErrorToast(this));
			}
		} else {
			new AlertDialog.Builder(owner.activity)
			.setTitle("无法添加")
			.setMessage("此生词本已满，请选择其它生词本！")
			.setPositiveButton("确定", null)
			.show();
		}
	}
}
