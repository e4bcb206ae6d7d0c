/*
 * Opens the word list for a level tapped on the new-word manager's level page.
 */
package jalrotra.remword.review;

import android.view.View;
import android.widget.AdapterView;

import jalrotra.remword.db.ReviewDatabase;

final class WordItemClickListener implements AdapterView.OnItemClickListener {
    private NewWordManangerActivity newWordManangerActivity;

    WordItemClickListener(NewWordManangerActivity newWordManangerActivity) {
        this.newWordManangerActivity = newWordManangerActivity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The tapped position indexes levelAdapter.levels, so that list must be in the same order
        // as the rows shown; a fresh adapter is built from the database on every tap.
        this.newWordManangerActivity.wordAdapter = new NewWordAdapter(
                this.newWordManangerActivity, this.newWordManangerActivity,
                ReviewDatabase.getInstance().getNewWordByLevel(this.newWordManangerActivity,
                        this.newWordManangerActivity.bookId,
                        ((LevelItem) this.newWordManangerActivity.levelAdapter.levels.get(position)).level));
        this.newWordManangerActivity.wordListView.setAdapter(this.newWordManangerActivity.wordAdapter);
        this.newWordManangerActivity.flipper.setInAnimation(this.newWordManangerActivity.slideLeftIn);
        this.newWordManangerActivity.flipper.setOutAnimation(this.newWordManangerActivity.slideLeftOut);
        // filterActive is left as is, so SearchTextWatcher then narrows this level list in place
        // as text is typed instead of opening a keyword page.
        this.newWordManangerActivity.flipper.showNext();
        this.newWordManangerActivity.wordListShowing = true;
    }// 响应词汇等级列表的单击事件
}
