package jalrotra.remword.review;

import android.content.DialogInterface;

import jalrotra.remword.db.ReviewDatabase;

/**
 * Deletes the shown word from the database for this book, then closes the page with a success
 * result.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private DeleteWordMenuListener2 deleteWordMenuListener2;

    DeleteConfirmListener(DeleteWordMenuListener2 deleteWordMenuListener2) {
        this.deleteWordMenuListener2 = deleteWordMenuListener2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        //从数据库中删除该单词
        ReviewDatabase.getInstance().deleteWord(
                this.deleteWordMenuListener2.activity.bookId,
                this.deleteWordMenuListener2.activity.displayedWord.word, this.deleteWordMenuListener2.activity);
        // Finishing here matters because the deleted word is still on screen.
        this.deleteWordMenuListener2.activity.finishWithResult();
    }//删除该单词，并结束该页
}
