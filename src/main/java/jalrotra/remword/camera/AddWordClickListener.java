/*
 * Handles the add-word button of the camera capture screen by storing the text in searchText into
 * a word book through ReviewDatabase. Books come from activity.wordBooks, whose WordInfo entries
 * supply the book key in word and the shown name in translation. With no book it only shows a
 * dialog. With one book, or with several and a default from RemwordHelper, it first checks room
 * with RegisterStore.canReviewWord and then adds the word. With several and no default, it opens a
 * chooser whose listeners share the activity's selectedBookIndex.
 */
package jalrotra.remword.camera;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import jalrotra.remword.RegisterStore;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.RemwordService;
import jalrotra.remword.WordInfo;
import jalrotra.remword.db.ReviewDatabase;

final class AddWordClickListener implements View.OnClickListener
{
    final CameraCaptureActivity activity;

    AddWordClickListener(CameraCaptureActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // Each branch ends in return, so exactly one of the three cases runs per click.
        if(activity.wordBooks.size() == 0)
        {
            new AlertDialog.Builder(activity)
            .setTitle("无法添加")
            .setMessage("还没有生词本，请先创建一个生词本！")
            .setPositiveButton("确定", null)
            .show();
            return;
        }
        else if(activity.wordBooks.size() == 1)
        {
            // canReviewWord is asked before the insert; a false result shows a book-full dialog
            // instead of adding.
            if(RegisterStore.canReviewWord(activity, ((WordInfo) activity.wordBooks.get(0)).word))
            {
                try
                {
                    ReviewDatabase.getInstance().addWord(((WordInfo) activity.wordBooks.get(0)).word, activity.searchText.getText().toString(), activity);
                    // Of the add paths shown, only this single-book path refreshes the review
                    // count and closes the activity after a successful add.
                    RemwordService.refreshReviewCount(activity);
                    Toast.makeText(activity, "已经将单词 " + activity.searchText.getText().toString() + " 添加到生词本！", Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
                catch(Exception ex)
                {
                    // Any exception thrown in the try block, from the insert or the steps after
                    // it, ends in a database-error toast posted with runOnUiThread.
                    activity.runOnUiThread(new DbErrorToastRunnable(this));
                }
            }
            else
            {
                new AlertDialog.Builder(activity)
                .setTitle("无法添加")
                .setMessage("此生词本已满！")
                .setPositiveButton("确定", null)
                .show();
            }
            return;
        }
        else // 多于一个生词本
        {
            // With several books and no default, the user picks one; ChosenBookAddListener does
            // the add.
            String defaultWordBook = RemwordHelper.getDefaultNewWordBook(activity);
            if(defaultWordBook == null)
            {
                // There is one label per book, in wordBooks order, so a dialog item index equals
                // the list index ChosenBookAddListener reads. With three books, tapping the second
                // item stores 1.
                String[] strs = new String[activity.wordBooks.size()];

                for(int i = 0; i < activity.wordBooks.size(); i++)
                {
                    strs[i] = ((WordInfo) activity.wordBooks.get(i)).translation;
                }

                new AlertDialog.Builder(activity)
                .setTitle("添加到生词本")
                .setSingleChoiceItems(strs, 0, new WordbookSelectListener(this))
                .setPositiveButton("确定", new ChosenBookAddListener(this))
                .setNegativeButton("取消", null)
                .show();
            }
            else
            {
                defaultWordBook = RemwordHelper.getDefaultNewWordBook(activity);
                // Here the book key is the default-book string itself rather than the word field
                // of a WordInfo entry.
                if(RegisterStore.canReviewWord(activity, defaultWordBook))
                {
                    try
                    {
                        ReviewDatabase.getInstance().addWord(defaultWordBook, activity.searchText.getText().toString(), activity);
                        Toast.makeText(activity, "已经将单词 " + activity.searchText.getText().toString() + " 添加到生词本！", Toast.LENGTH_SHORT).show();
                    }
                    catch(Exception e)
                    {
                        activity.runOnUiThread(new DefaultBookDbErrorToast(this));
                    }
                }
                else
                {
                    new AlertDialog.Builder(activity)
                    .setTitle("无法添加")
                    .setMessage("此生词本已满，请选择其它生词本！")
                    .setPositiveButton("确定", null)
                    .show();
                }
            }
            return;
        }
    }
}
