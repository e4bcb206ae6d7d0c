/*
 * Confirms the word-book chooser opened by AddWordClickListener. It checks the chosen book's room
 * with RegisterStore.canReviewWord, then adds the word from searchText through ReviewDatabase and
 * shows a toast, or else shows a book-full dialog.
 */
package jalrotra.remword.camera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import jalrotra.remword.RegisterStore;
import jalrotra.remword.WordInfo;
import jalrotra.remword.db.ReviewDatabase;

/**
 * The chooser's confirm button adds the searched word to the book at index selectedBookIndex.
 */
final class ChosenBookAddListener implements DialogInterface.OnClickListener
{
    final AddWordClickListener owner;

    ChosenBookAddListener(AddWordClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
        // The dialog's id argument is not used; the book comes from selectedBookIndex, which
        // WordbookSelectListener updates on each tap.
        if(RegisterStore.canReviewWord(owner.activity, ((WordInfo) owner.activity.wordBooks.get(owner.activity.selectedBookIndex)).word))
        {
            try
            {
                ReviewDatabase.getInstance().addWord(((WordInfo) owner.activity.wordBooks.get(owner.activity.selectedBookIndex)).word, owner.activity.searchText.getText().toString(), owner.activity);
                Toast.makeText(owner.activity, "已经将单词 " + owner.activity.searchText.getText().toString() + " 添加到生词本！", Toast.LENGTH_SHORT).show();
            }
            catch(Exception e)
            {
                // An insert failure becomes a database-error toast posted on the UI thread, and
                // the activity stays open.
                owner.activity.runOnUiThread(new ShowDbErrorTask(this));
            }
            return;
        }
        else
        {
            new AlertDialog.Builder(owner.activity)
            .setTitle("无法添加")
            .setMessage("此生词本已满，请选择其它生词本！")
            .setPositiveButton("确定", null)
            .show();
            return;
        }
    }
}
