/*
 * Moves the word view back one word when it is not already on the first word.
 */
package jalrotra.remword.review;

import android.view.View;

final class PreviousButtonListener implements View.OnClickListener {
    private WordViewActivity wordViewActivity;

    PreviousButtonListener(WordViewActivity wordViewActivity) {
        this.wordViewActivity = wordViewActivity;
    }

    @Override
    public void onClick(View view) {
        // At position 0 the click is ignored, so position never goes below zero.
        if (this.wordViewActivity.position > 0) {// 保持在可持续范围之中
            this.wordViewActivity.player.flipBackward();

            this.wordViewActivity.position--;
            this.wordViewActivity.showProgress();// 显示计数器
            if (this.wordViewActivity.autoExplainPrevious) {// 若默认自动解释
                this.wordViewActivity.promptNetwork();
            }
            // Called after position is decremented, so it preloads the word before the new current
            // one.
            this.wordViewActivity.loadPrevious();
        }
    }
}
