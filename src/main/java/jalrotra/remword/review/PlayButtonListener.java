package jalrotra.remword.review;

import android.view.View;

import jalrotra.remword.R;

/**
 * Toggles auto-play. Stopping only resets the icon and flag; starting needs at least two words.
 */
final class PlayButtonListener implements View.OnClickListener {
    private WordViewActivity wordSentViewActivity;

    PlayButtonListener(WordViewActivity wordSentViewActivity) {
        this.wordSentViewActivity = wordSentViewActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.wordSentViewActivity.playing) {// 若朗读过程中
            this.wordSentViewActivity.playButton.setImageResource(R.drawable.image_sentview_button_play_status);// 设置播放图标
            this.wordSentViewActivity.playing = false;
        } else {// 若当前未播放
            if (this.wordSentViewActivity.words.length > 1) {
                // The callback continues play once the flip ends.
                this.wordSentViewActivity.player.flipForwardThen(new WordViewAutoPlayCallback(this.wordSentViewActivity));// 跳向下一页
                this.wordSentViewActivity.position++;

                this.wordSentViewActivity.showProgress();// 显示计数器
                // On reaching the last word the position wraps to 0, but showProgress has already
                // shown the last index, and loadNext now preloads word 1.
                if (this.wordSentViewActivity.position == this.wordSentViewActivity.words.length - 1) {// 若点击后已到最后一个单词
                    this.wordSentViewActivity.position = 0;// 从头开始
                }
                if (this.wordSentViewActivity.autoExplainNext) {// 若默认自动解释
                    this.wordSentViewActivity.promptNetwork();
                }
                this.wordSentViewActivity.loadNext();
                this.wordSentViewActivity.playing = true;
                this.wordSentViewActivity.playButton
                        .setImageResource(R.drawable.image_sentview_button_stop_status);// 设置停止图标
            }
        }
    }
}
