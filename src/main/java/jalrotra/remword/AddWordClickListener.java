/*
 * Handles the add-word button by reloading the book list from ReviewDatabase and choosing what to
 * do from its size. With no books it shows a warning. With one book it checks capacity through
 * RegisterStore and adds the word directly. With several, it uses RemwordHelper's default book if
 * there is one, or else shows a single-choice dialog that ItemSelectListener and AddWordListener
 * complete. Database exceptions post error-toast runnables to the UI thread.
 */
package jalrotra.remword;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import jalrotra.remword.db.ReviewDatabase;

final class AddWordClickListener implements View.OnClickListener {
	final FBReaderPluginActivity activity;

	AddWordClickListener(FBReaderPluginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With no looked-up word there is nothing to add, so the click is ignored.
		if (activity.wordEntry == null) {
			return;
		}
		// The list is fetched again on every click and kept on the activity, where the dialog
		// listeners read it by index.
		activity.bookList = ReviewDatabase.getInstance().getBookList(activity);
		if (activity.bookList.size() == 0) {
			new AlertDialog.Builder(activity).setTitle("无法添加")
					.setMessage("还没有生词本，请先创建一个生词本！").setPositiveButton("确定", null)
					.show();
		} else if (activity.bookList.size() == 1) {
			if (RegisterStore.canReviewWord(activity,
					activity.bookList.get(0).word)) {
				try {
					ReviewDatabase.getInstance().addWord(
							activity.bookList.get(0).word,
							activity.wordEntry.getId(), activity);
					RemwordService.refreshReviewCount(activity);
					Toast.makeText(
							activity,
							"已经将单词 " + activity.wordEntry.getId() + " 添加到生词本！",
							Toast.LENGTH_SHORT).show();
					// Only the single-book path closes the activity after a successful add; the
					// default-book path stays open.
					activity.finish();
				} catch (Exception e) {
					activity.runOnUiThread(new SingleBookErrorToast(this));
				}
			} else {
				new AlertDialog.Builder(activity).setTitle("无法添加")
						.setMessage("此生词本已满！").setPositiveButton("确定", null)
						.show();
			}
		} else {
			String bookName = RemwordHelper
					.getDefaultNewWordBook(activity);
			if (bookName == null) {
				// Items are the books' translation fields in bookList order, so a chosen row index
				// maps straight back to bookList; row 0 starts selected.
				String[] items = new String[activity.bookList.size()];
				for (int i = 0; i < activity.bookList.size(); i++) {
					items[i] = activity.bookList.get(i).translation;
				}
				new AlertDialog.Builder(activity).setTitle("添加到生词本")
						.setSingleChoiceItems(items, 0,
								new ItemSelectListener(this))
						.setPositiveButton("确定", new AddWordListener(this))
						.setNegativeButton("取消", null).show();
			} else {
				bookName = RemwordHelper
						.getDefaultNewWordBook(activity);
				if (RegisterStore.canReviewWord(activity, bookName)) {
					try {
						ReviewDatabase.getInstance().addWord(bookName,
								activity.wordEntry.getId(), activity);
						Toast.makeText(
								activity,
								"已经将单词 " + activity.wordEntry.getId()
										+ " 添加到生词本！", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						activity.runOnUiThread(new DefaultBookErrorToast(this));
					}
				} else {
					new AlertDialog.Builder(activity).setTitle("无法添加")
							.setMessage("此生词本已满，请选择其它生词本！")
							.setPositiveButton("确定", null).show();
				}
			}
		}
	} }
