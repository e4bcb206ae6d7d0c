/*
 * Shows a sequence of words one page at a time in a flip presenter, starting at the index passed
 * in the launching intent. position indexes words and is moved by the next, previous and play
 * buttons, which flip the presenter first and then call loadNext or loadPrevious so a worker
 * thread fills the adjacent page. The current word comes from the local cache, and on a miss
 * promptNetwork decides from a preference whether to query the server, ask first, or offer to
 * skip. Dictionary and speech recognition results return through onActivityResult, which routes
 * them to the dictionary bar while its panel is open.
 */
package jalrotra.remword.review;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.Menu;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import jalrotra.remword.DictBar;
import jalrotra.remword.FlipPresenter;
import jalrotra.remword.R;
import jalrotra.remword.TagSelectListener;
import jalrotra.remword.WordItem;
import jalrotra.remword.WordPresenter;
import jalrotra.remword.db.CacheManager;

public class WordViewActivity extends Activity implements TagSelectListener {
    private String wordText = null;// 所使用的单词
    String[] words = null;// 单词序列
    /**
     * Must stay within 0 to words.length - 1 while words is shown; the button listeners check the
     * bounds and removeCurrentWord clamps it.
     */
    int position = -1;// 跟踪当前单词
    String bookId = null;// 单词本ID

    FlipPresenter player;// 滑动单词视图
    private ImageButton nextButton;// 下一个按钮
    private ImageButton backButton;// 上一个按钮

    ImageButton playButton;// 播放/暂停按钮
    private ImageButton micButton;// 朗读按钮

    boolean hideWord;// 屏蔽生词
    boolean hideImage;// 屏蔽配图
    boolean hideExplain;// 屏蔽句意

    /**
     * The default of 1 is replaced in onCreate by the stored preference.
     */
    int speakMode = 1;// 语音呈现方式
    /**
     * Set and cleared by PlayButtonListener; onDestroy also clears it.
     */
    boolean playing = false;// 是否正在播放

    boolean autoExplainNext;// 翻到下一页时是否自动在线查词,
    boolean autoExplainPrevious;// 翻到上一页时自动在线查词

    DictBar dictBar;

    /**
     * Returns at once; QueryWordThread does the lookup off the UI thread while the current page
     * shows the loading text.
     */
    final void fetchOnline() {
        this.player.getCurrentPage().showLoading("正在从网络查询单词解释...");
        new QueryWordThread(this).start();
    }

    final void showProgress() {
        // The counter is 1-based: position 0 of 5 words shows 1/5.
        this.player.getCurrentPage().setExtraInfo((position + 1) + "/" + words.length);
    }

    final void showCurrentWord() {
        // The cache is read on the UI thread; on a miss the presenter is left as it was and
        // promptNetwork takes over, while the counter is updated in both cases.
        final WordItem wi = CacheManager.getInstance().getWord(words[position], this);
        if (wi != null) {
            this.player.setContent(wi);
        } else {
            this.promptNetwork();
        }
        this.showProgress();
    }

    /**
     * Left empty because the presenter actually in use is given WordViewTagSelectListener instead.
     */
    @Override
    public final void onTagSelected(String word) {
    }

    final void loadPrevious() {
        if (this.position > 0) {// 若有双上一页，则读取
            final WordPresenter oldPage = this.player.getPreviousPage();
            oldPage.clear();
            oldPage.showLoading("正在从本地数据库读取...");
            // Preloads words[position - 1] into the previous page; the last argument is false here
            // and true in loadNext.
            new WordLookupThread(this, oldPage, words[position - 1], false).start();// 开启查词线程
        }
    }

    final void loadNext() {
        // Reads position as it is now, so callers must update position before calling it.
        if (this.position < words.length - 1) {// 若有双下一页，则读取
            final WordPresenter newPage = this.player.getNextPage();
            newPage.clear();
            newPage.showLoading("正在从本地数据库读取...");
            new WordLookupThread(this, newPage, words[position + 1], true).start();
        }
    }

    // 本地词库中查不到当前单词时，按设置决定是否联网查询
    final void promptNetwork() {
        // 询问方式
        // 0:禁止联网，询问是否跳过
        // 1:直接联网查询(默认)
        // 2:询问是否联网查询
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference is stored as a string; a non-numeric value throws, and numbers other than
        // 0, 1 and 2 do nothing.
        final int mode = Integer.valueOf(prefs.getString("remword_autoNetworkSearch", "1"));

        // In mode 0, confirming runs loadNext, which only preloads the following page, and exit
        // runs finishWithResult.
        if (mode == 0) {
            // 弹出对话框询问是否跳过
            new AlertDialog.Builder(this)
                    .setTitle("系统提示").setMessage("系统设置了禁止联网，并且本地词库中无法找到单词 " + this.words[this.position] + " 的解释，是否跳过？")
                    .setPositiveButton("确定", new NextWordListener(this))
                    .setNegativeButton("退出", new ExitListener(this)).show();
        } else if (mode == 1) {
            this.fetchOnline();
        } else if (mode == 2) {
            new AlertDialog.Builder(this).setTitle("需要联网查词")
                    .setMessage("本地词库中无法找到单词 " + this.words[this.position] + " 的解释，是否联网查询？")
                    .setPositiveButton("是", new FetchOnlineListener(this))
                    .setNeutralButton("跳过", new SkipWordListener(this))
                    .setNegativeButton("退出", new WordViewOkListener(this)).show();
        }
    }

    /**
     * 返回成功结果并结束
     */
    final void finishWithResult() {
        final Bundle conData = new Bundle();
        // The launching intent is returned with an empty bundle added, so the caller gets
        // RESULT_OK with its own extras back.
        this.setResult(RESULT_OK, getIntent().putExtras(conData));
        this.finish();
    }

    /**
     * Drops the current word, already deleted from the book, from the in-memory array, then
     * clamps the position and reloads the current, previous and next words.
     */
    final void removeCurrentWord() {
        // Copies every word except the one at position, so a duplicate word elsewhere in the array
        // stays.
        final ArrayList<String> wordList = new ArrayList<String>();
        for (int i = 0; i < words.length; i++) {
            if (i != position) {
                wordList.add(words[i]);
            }
        }
        // With no word left there is nothing to show, so the page closes here.
        if (wordList.size() == 0) {
            this.finish();
            return;
        }
        words = wordList.toArray(new String[wordList.size()]);
        // Clamp after removing the last entry: 3 words with position 2 become 2 words with
        // position 1.
        if (position > words.length - 1) {
            position = words.length - 1;
        }
        // The current page is refreshed first, then both neighbours are reloaded around the
        // clamped position.
        this.showCurrentWord();
        this.loadPrevious();
        this.loadNext();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // While the panel is open, only OK results with code 100 or 5 are used; everything else is
        // dropped.
        if (this.dictBar.isPanelVisible()) {
            if (resultCode == RESULT_OK) {
                if (requestCode == 100) {
                    dictBar.handleIntent(data);
                } else if (requestCode == 5) {
                    dictBar.handleVoiceResult(data);
                }
            }
        } else {
            // Outside the panel only RESULT_OK is handled; cancelled results fall through with no
            // action.
            switch (resultCode) {
            case RESULT_OK: {
                if (requestCode == 100) {// 进入单词查询结果
                    // Code 100 returns presenter state in the extras, which restoreState applies
                    // to the current view.
                    this.player.restoreState(data.getExtras());
                } else if (requestCode == 115)// 朗读获得的值
                {
                    // The first recognizer candidate that equals the word, ignoring case, sets the
                    // score to 10 minus its index. A match at index 0 scores 10, one at index 3
                    // scores 7, and no match scores 0. A null list throws.
                    final ArrayList<String> matches = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    int score = 0;
                    for (int i = 0; i < matches.size(); i++) {
                        if (matches.get(i).toLowerCase().equals(this.words[this.position].toLowerCase())) {
                            score = 10 - i;
                            break;
                        }
                    }
                    final TextView mTextView = new TextView(this);
                    mTextView.setGravity(Gravity.CENTER);
                    String text = "口语分数：" + score + "分";
                    // The top candidate is shown whenever the list is not empty, even when the
                    // score is 0.
                    if (matches.size() > 0) {// 若有匹配值
                        text += "\n和你的读音最接近的单词是：" + matches.get(0);
                    }
                    mTextView.setText(text);
                    mTextView.setTextSize(30);
                    new AlertDialog.Builder(this).setView(mTextView)
                            .setPositiveButton("确定", null).show();
                }
                break;
            }
            }
        }
    }// 处理各种对话框返回值

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
        this.setContentView(R.layout.wordview);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The launching intent must carry extras with bookid, words and position, or these reads
        // throw.
        this.bookId = this.getIntent().getExtras().getString("bookid");
        this.wordText = this.getIntent().getExtras().getString("word");
        this.words = this.getIntent().getExtras().getStringArray("words");
        this.position = this.getIntent().getExtras().getInt("position");// 启动时位置

        // 显示选项
        this.hideWord = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("remword_wordview_hideword", false);
        this.hideImage = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("remword_wordview_hideimage", true);
        this.hideExplain = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("remword_wordview_hideexplain", true);

        // 朗读选项
        this.speakMode = PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("remword_wordview_speakmode", 1);
        // This presenter is replaced at once by the next line, so only the one with
        // WordViewTagSelectListener is used.
        this.player = new FlipPresenter(this, this);
        player = new FlipPresenter(this, new WordViewTagSelectListener(this));
        // Hide flags and display mode are applied before any page is filled below.
        this.player.setFlags(hideWord, hideImage, hideExplain, false);// 设置隐藏选项
        this.player.setDisplayMode(this.speakMode);
        // 翻页按钮
        this.nextButton = (ImageButton) this.findViewById(R.id.wordview_button_next);
        this.nextButton.setOnClickListener(new NextButtonListener(this));
        this.backButton = (ImageButton) this.findViewById(R.id.wordview_button_back);
        this.backButton.setOnClickListener(new PreviousButtonListener(this));
        // 播放按钮
        this.playButton = (ImageButton) this.findViewById(R.id.wordview_playButton);
        this.playButton.setOnClickListener(new PlayButtonListener(this));
        // 语音按钮
        this.micButton = (ImageButton) this.findViewById(R.id.wordview_micButton);
        this.micButton.setOnClickListener(new MicButtonListener(this));
        // Created before any page loads, because onActivityResult and WordViewTagSelectListener
        // both use dictBar.
        this.dictBar = new DictBar(this);
        // The current word is shown first, then both neighbours are preloaded so the first flip in
        // either direction has content ready.
        this.showCurrentWord();
        this.loadPrevious();
        this.loadNext();
    }// 创建完成

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // All four items share id 0 and are told apart only by their listeners.
        menu.add(0, 0, 0, "显示设置").setOnMenuItemClickListener(
                new DisplayOptionsMenuListener(this));
        menu.add(0, 0, 0, "语音设置").setOnMenuItemClickListener(
                new PronunciationMenuListener(this));
        menu.add(0, 0, 0, "删除生词").setOnMenuItemClickListener(
                new DeleteWordMenuListener(this));
        menu.add(0, 0, 0, "忘记生词").setOnMenuItemClickListener(
                new ForgetMenuListener(this));
        return super.onCreateOptionsMenu(menu);
    }// 生成选项菜单

    @Override
    protected void onDestroy() {
        // Clears the flag so any code that checks it sees playback as stopped once the page is
        // gone.
        this.playing = false;
        super.onDestroy();
    }// 返回此页退出朗读
}
