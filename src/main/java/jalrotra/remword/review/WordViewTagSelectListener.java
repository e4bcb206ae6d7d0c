/*
 * Forwards a word tapped in the word view's presenter to the dictionary bar's search text.
 */
package jalrotra.remword.review;

import jalrotra.remword.TagSelectListener;

final class WordViewTagSelectListener implements TagSelectListener {
    private WordViewActivity wordViewActivity;

    WordViewTagSelectListener(WordViewActivity wordViewActivity) {
        this.wordViewActivity = wordViewActivity;
    }

    @Override
    public void onTagSelected(String word) {
        this.wordViewActivity.dictBar.setSearchText(word);
    }

}
