package jalrotra.remword.review;

import android.view.View;

/**
 * Moves back one word. The guard keeps position from going below 0.
 */
final class PreviousButtonListener implements View.OnClickListener {
    private WordViewActivity wordSentViewActivity;

    PreviousButtonListener(WordViewActivity wordSentViewActivity) {
        this.wordSentViewActivity = wordSentViewActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.wordSentViewActivity.position > 0) {// 保持在可持续范围之中
            this.wordSentViewActivity.player.flipBackward();

            // The page is flipped before the position is decremented, so the counter and preload
            // see the new position.
            this.wordSentViewActivity.position--;
            this.wordSentViewActivity.showProgress();// 显示计数器
            if (this.wordSentViewActivity.autoExplainPrevious) {// 若默认自动解释
                this.wordSentViewActivity.promptNetwork();
            }
            this.wordSentViewActivity.loadPrevious();
        }
    }
}
