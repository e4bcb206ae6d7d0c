/*
 * Dialog button handler that deletes the word currently shown by the menu listener's activity from
 * that activity's book in the review database, then ends the activity through finishWithResult.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;

import jalrotra.remword.db.ReviewDatabase;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private ReviewDeleteWordMenuListener menuListener;

    DeleteConfirmListener(ReviewDeleteWordMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        //从数据库中删除该单词
        ReviewDatabase.getInstance().deleteWord(
                this.menuListener.activity.bookId,
                this.menuListener.activity.displayedWord.word, this.menuListener.activity);
        // The database delete is issued first, so the page closes only after that call has
        // returned.
        this.menuListener.activity.finishWithResult();
    }//删除该单词，并结束该页
}
