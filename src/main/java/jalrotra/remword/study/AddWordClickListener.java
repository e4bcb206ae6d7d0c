/*
 * Handles the add-to-word-book button on the study screen. It hides the button panel and reads the
 * book list from ReviewDatabase. With no books it only shows an alert; with one book, or several
 * and a default set, it starts an AddWordBookThread when RegisterStore allows it and then advances
 * the study view. With several books and no default it opens a chooser dialog instead and does not
 * advance here; the dialog's listeners receive this object.
 */
package jalrotra.remword.study;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import jalrotra.remword.RemwordHelper;
import jalrotra.remword.RegisterStore;
import jalrotra.remword.WordInfo;
import jalrotra.remword.db.ReviewDatabase;

/**
 * 加入生词本按钮响应函数
 *
 */
final class AddWordClickListener implements View.OnClickListener {
	/**
	 * Package-visible; the dialog listeners built below are handed this object rather than the
	 * activity.
	 */
	final StudyActivity activity;

	AddWordClickListener(StudyActivity activity1) {
		activity = activity1;
	}

	/** 响应函数 */
	public final void onClick(View v) {
		// 首先设置搜索状态为true
		activity.pendingSearch = true;
		// 设置按钮面板不可见
		activity.buttonPanel.setVisibility(View.GONE);
		// 获得生词本列表
		ArrayList<WordInfo> books = ReviewDatabase.getInstance().getBookList(
				activity);
		// 如果生词本数目为0，产生提醒
		if (books.size() == 0) {
			// With no book the study view is not advanced, and the button panel stays hidden.
			new AlertDialog.Builder(activity).setTitle("无法添加")
					.setMessage("还没有生词本，请先创建一个生词本！")
					.setPositiveButton("确定", null).show();
		} else if (books.size() == 1) {
			// 找到一个生词本，直接将当前单词加入
			if (RegisterStore.canReviewWord(activity, books.get(0).word))
				new AddWordBookThread(activity, books.get(0).word,
						activity.currentWord).start();
			else {
				// A full book still falls through to advancing below, so the word is passed over
				// rather than retried.
				Toast.makeText(activity, "生词本已满，无法添加生词！", Toast.LENGTH_SHORT)
						.show();
			}
			// 根据是否需要选择下一个生词进行响应
			if (activity.needSelectNext) {
				// needSelectNext is set after PreviousWordClickListener stepped back a page, so
				// flipping forward returns to the later page and reloads currentEntry and
				// currentWord from it instead of fetching a new word.
				activity.controller.flipForward();
				activity.currentEntry = activity.controller.getCurrentPage().getWordData();
				activity.currentWord = activity.currentEntry.getId();
				activity.buttonPanel.setVisibility(View.VISIBLE);
				activity.needSelectNext = false;
			} else
				activity.showNextWord();
		} else {
			// 生词本数目大于1，查看默认生词本设置是否为null
			if (RemwordHelper.getDefaultNewWordBook(activity) == null) {
				// 默认生词本设置为null，打开一个对话框选择生词本
				String[] items = new String[books.size()];
				// Items show each book's translation in list order, so a chosen index maps
				// straight back into books.
				for (int i = 0; i < items.length; i++)
					items[i] = books.get(i).translation;
				// Reset to match the initially checked item, 0, before the dialog opens.
				activity.selectedIndex = 0;
				new AlertDialog.Builder(activity)
						.setTitle("添加到生词本")
						.setSingleChoiceItems(items, 0, new SelectIndexListener(this))
						.setPositiveButton(
								"确定",
								new AddWordConfirmListener(this, books))
						.setNegativeButton("取消", new SkipAddWordListener(this))
						.show();
			} else {
				// 已有默认生词本，直接加入生词本
				String book = RemwordHelper.getDefaultNewWordBook(activity);
				if (RegisterStore.canReviewWord(activity, book))
					new AddWordBookThread(activity, book, activity.currentWord)
							.start();
				else
					Toast.makeText(activity, "生词本已满，无法添加生词！",
							Toast.LENGTH_SHORT).show();
				// 根据是否需要选择下一个单词进行响应
				if (activity.needSelectNext) {
					activity.controller.flipForward();
					activity.currentEntry = activity.controller.getCurrentPage().getWordData();
					activity.currentWord = activity.currentEntry.getId();
					activity.buttonPanel.setVisibility(View.VISIBLE);
					activity.needSelectNext = false;
				} else
					activity.showNextWord();
			}
		}
	}
}
