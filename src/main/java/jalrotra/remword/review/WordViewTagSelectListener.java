package jalrotra.remword.review;

import jalrotra.remword.TagSelectListener;

/**
 * Passes a tapped word to the dictionary panel as its search text.
 */
final class WordViewTagSelectListener implements TagSelectListener {
    private WordViewActivity wordSentViewActivity;

    WordViewTagSelectListener(WordViewActivity wordSentViewActivity) {
        this.wordSentViewActivity = wordSentViewActivity;
    }

    @Override
    public void onTagSelected(String word) {
        this.wordSentViewActivity.speechHelper.setSearchText(word);
    }

}
