/*
 * Moves the word view one word forward when it is not already on the last word.
 */
package jalrotra.remword.review;

import android.view.View;

final class NextButtonListener implements View.OnClickListener {
    private WordViewActivity wordViewActivity;

    NextButtonListener(WordViewActivity wordViewActivity) {
        this.wordViewActivity = wordViewActivity;
    }

    @Override
    public final void onClick(View view) {
        // With 5 words, position 4 is the last index, so a click there does nothing.
        if (this.wordViewActivity.position < this.wordViewActivity.words.length - 1) {// 保持在可持续范围之中
            // The page is flipped before position changes, and loadNext then reads the new
            // position to preload the page after it.
            this.wordViewActivity.player.flipForward();
            this.wordViewActivity.position++;
            this.wordViewActivity.showProgress();// 显示计数器
            if (this.wordViewActivity.autoExplainNext) {// 若默认自动解释
                this.wordViewActivity.promptNetwork();
            }
            this.wordViewActivity.loadNext();
        }
    }
}
