/*
 * Toggles automatic playback in the word view page and swaps the play button's icon between the
 * play and stop images.
 */
package jalrotra.remword.review;

import android.view.View;

import jalrotra.remword.R;

final class PlayButtonListener implements View.OnClickListener {
    private WordViewActivity wordViewActivity;

    PlayButtonListener(WordViewActivity wordViewActivity) {
        this.wordViewActivity = wordViewActivity;
    }

    @Override
    public final void onClick(View view) {
        // Stopping only clears the flag and resets the icon; the page stays where it is.
        if (this.wordViewActivity.playing) {// 若朗读过程中
            this.wordViewActivity.playButton.setImageResource(R.drawable.image_sentview_button_play_status);// 设置播放图标
            this.wordViewActivity.playing = false;
        } else {// 若当前未播放
            // With a single word there is nothing to flip to, so playback never starts and the
            // icon stays unchanged.
            if (this.wordViewActivity.words.length > 1) {
                this.wordViewActivity.player.flipForwardThen(new WordViewAutoPlayCallback(this.wordViewActivity));// 跳向下一页
                this.wordViewActivity.position++;

                this.wordViewActivity.showProgress();// 显示计数器
                // showProgress has already shown the advanced count, so with 3 words and position
                // 1 the counter reads 3/3, then position resets to 0 and loadNext preloads
                // words[1].
                if (this.wordViewActivity.position == this.wordViewActivity.words.length - 1) {// 若点击后已到最后一个单词
                    this.wordViewActivity.position = 0;// 从头开始
                }
                if (this.wordViewActivity.autoExplainNext) {// 若默认自动解释
                    this.wordViewActivity.promptNetwork();
                }
                this.wordViewActivity.loadNext();
                this.wordViewActivity.playing = true;
                this.wordViewActivity.playButton
                        .setImageResource(R.drawable.image_sentview_button_stop_status);// 设置停止图标
            }
        }
    }
}
