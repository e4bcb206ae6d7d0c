/*
 * Adds the word currently shown in DictBar to a new-word book on click, choosing the book by a
 * fixed order of cases. With no books it shows an alert. With exactly one book and a shown word it
 * uses that book. Otherwise it uses a configured default book, and failing that the user picks
 * from a single-choice dialog whose listeners finish the add. RegisterStore.canReviewWord is
 * checked before each direct add, and a full book gets an alert instead.
 */
package jalrotra.remword;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import jalrotra.remword.db.ReviewDatabase;

/**
 * “添加到生词本”按钮的监听器
 */
final class AddToWordbookClickListener implements View.OnClickListener {
	
	final DictBar owner;
	
	AddToWordbookClickListener(DictBar owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if(owner.bookList.size() == 0)
		{
			new AlertDialog.Builder(owner.activity).setTitle("无法添加").setMessage("还没有生词本，请先创建一个生词本！").setPositiveButton("确定", null).show();
		}
		else if(owner.bookList.size() == 1 && owner.currentResult != null)
		{
			// 只添加到一个生词本中
			if(RegisterStore.canReviewWord(owner.activity, owner.bookList.get(0).word))
			{
				try{
					ReviewDatabase.getInstance().addWord(owner.bookList.get(0).word, owner.currentResult.getId(), owner.activity);
					Toast.makeText(owner.activity, "已经将单词 " + owner.currentResult.getId() + " 添加到生词本！", Toast.LENGTH_SHORT).show();
				}
				catch(Exception ex)
				{
					owner.activity.runOnUiThread(new WordErrorToast(this));
				}
			}
			else
			{
				new AlertDialog.Builder(owner.activity).setTitle("无法添加").setMessage("此生词本已满，请选择其它生词本！").setPositiveButton("确定", null).show();
			}
		}
		else if(RemwordHelper.getDefaultNewWordBook(owner.activity) != null)
		{
			// 添加到默认生词本中
			String bookID = RemwordHelper.getDefaultNewWordBook(owner.activity);
			if(RegisterStore.canReviewWord(owner.activity, bookID))
			{
				try{
					ReviewDatabase.getInstance().addWord(bookID, owner.currentResult.getId(), owner.activity);
					Toast.makeText(owner.activity, "已经将单词 " + owner.currentResult.getId() + " 添加到生词本！", Toast.LENGTH_SHORT).show();
				}
				catch(Exception ex)
				{
					owner.activity.runOnUiThread(new WordDialogErrorToast(this));
				}
			}
			else
			{
				new AlertDialog.Builder(owner.activity).setTitle("无法添加").setMessage("此生词本已满，请选择其它生词本！").setPositiveButton("确定", null).show();
			}
		}
		else if(owner.currentResult != null)
		{
			// 显示一个对话框请用户选择生词本
			String[] items = new String[owner.bookList.size()];
			for(int i = 0 ; i < owner.bookList.size() ; i++)
				items[i] = owner.bookList.get(i).translation;
			
			// selectedIndex is reset so it agrees with the dialog's pre-checked first item before
			// the user makes any choice.
			owner.selectedIndex = 0;
			new AlertDialog.Builder(owner.activity).setTitle("添加到生词本").setSingleChoiceItems(items, 0, new WordChoiceListener(this)).setPositiveButton("确定", new AddWordDialogListener(this)).setNegativeButton("取消", null).show();
		}
	}
}
