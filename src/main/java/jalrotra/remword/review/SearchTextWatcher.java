/*
 * Reacts to each edit of the new-word manager's filter box by narrowing a list or by switching
 * between the level page and a keyword result page. A list that is already showing and was not
 * opened by a search is filtered in place from the first character. Otherwise a search needs at
 * least two characters, and the first such edit builds a new adapter from filterByKeyword,
 * installs it and slides the flipper left. Clearing the box slides back when a search page is
 * active, or else clears the current adapter's filter. The wordListShowing and filterActive flags
 * carry this state between calls and must change together with the flipper.
 */
package jalrotra.remword.review;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    private NewWordManangerActivity newWordManangerActivity;

    SearchTextWatcher(NewWordManangerActivity newWordManangerActivity) {
        this.newWordManangerActivity = newWordManangerActivity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Any edit drops the selected row, since filtering changes which words sit at each index.
        this.newWordManangerActivity.selectedWordIndex = -1;
        if (this.newWordManangerActivity.filterBox.getText().toString().length() > 0) {
            // A list opened from a level, where filterActive is false, is filtered in place rather
            // than replaced.
            if (this.newWordManangerActivity.wordListShowing && !this.newWordManangerActivity.filterActive) {
                this.newWordManangerActivity.wordAdapter.setFilter(this.newWordManangerActivity.filterBox.getText().toString());
            } else if (this.newWordManangerActivity.filterBox.getText().toString().length() > 1) {
                if (!this.newWordManangerActivity.filterActive) {
                    // The adapter is built from the keyword matches and then given the same text
                    // as its filter, so the first display is already narrowed.
                    this.newWordManangerActivity.wordAdapter = new NewWordAdapter(this.newWordManangerActivity, this.newWordManangerActivity,
                            this.newWordManangerActivity.filterByKeyword(this.newWordManangerActivity.filterBox.getText()
                                    .toString()));
                    this.newWordManangerActivity.wordAdapter.setFilter(this.newWordManangerActivity.filterBox.getText()
                            .toString());
                    this.newWordManangerActivity.wordListView.setAdapter(this.newWordManangerActivity.wordAdapter);
                    this.newWordManangerActivity.flipper.setInAnimation(this.newWordManangerActivity.slideLeftIn);
                    this.newWordManangerActivity.flipper.setOutAnimation(this.newWordManangerActivity.slideLeftOut);
                    // The flags are set after showNext, so the next edit takes the in-place branch
                    // and does not flip again.
                    this.newWordManangerActivity.flipper.showNext();
                    this.newWordManangerActivity.wordListShowing = true;
                    this.newWordManangerActivity.filterActive = true;
                } else {
                    // Once a search page is open, later edits of two or more characters only
                    // refilter it; an edit down to one character leaves it unchanged.
                    this.newWordManangerActivity.wordAdapter.setFilter(this.newWordManangerActivity.filterBox.getText().toString());
                }
            }
        } else {
            // Emptying the box on a search page slides right back to the level page and clears
            // both flags.
            if (this.newWordManangerActivity.filterActive) {
                this.newWordManangerActivity.flipper.setInAnimation(this.newWordManangerActivity.slideRightIn);
                this.newWordManangerActivity.flipper.setOutAnimation(this.newWordManangerActivity.slideRightOut);
                this.newWordManangerActivity.flipper.showPrevious();
                this.newWordManangerActivity.wordListShowing = false;
                this.newWordManangerActivity.filterActive = false;
            } else if (this.newWordManangerActivity.wordAdapter != null) {
                this.newWordManangerActivity.wordAdapter.setFilter("");
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
