package jalrotra.remword.review;

import android.view.View;

/**
 * Moves forward one word. The guard keeps position at most words.length - 1.
 */
final class NextButtonListener implements View.OnClickListener {
    private WordViewActivity wordSentViewActivity;

    NextButtonListener(WordViewActivity wordSentViewActivity) {
        this.wordSentViewActivity = wordSentViewActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.wordSentViewActivity.position < this.wordSentViewActivity.words.length - 1) {// 保持在可持续范围之中
            this.wordSentViewActivity.player.flipForward();
            // Must change before loadNext, which preloads the page after the new position.
            this.wordSentViewActivity.position++;
            this.wordSentViewActivity.showProgress();// 显示计数器
            if (this.wordSentViewActivity.autoExplainNext) {// 若默认自动解释
                this.wordSentViewActivity.promptNetwork();
            }
            this.wordSentViewActivity.loadNext();
        }
    }
}
