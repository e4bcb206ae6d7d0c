/*
 * Flashcard study screen for one lesson book. onCreate takes the book from the intent extras and
 * display options from preferences, fetches the first new word, and shows it or resolves a missing
 * explanation; it then preloads the next page with loadLocalWords. Each advance marks the current
 * word learnt on a background thread, flips to the preloaded page and preloads again. Listeners in
 * other files repeat that step using the package-visible fields, and a DictBar takes activity
 * results and the back key while its panel is open.
 */
package jalrotra.remword.study;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import jalrotra.remword.DictBar;
import jalrotra.remword.FlipPresenter;
import jalrotra.remword.R;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.WordItem;
import jalrotra.remword.WordPresenter;
import jalrotra.remword.db.CacheManager;
import jalrotra.remword.db.LessonBookDb;
import jalrotra.remword.db.ReviewDatabase;

public class StudyActivity extends Activity {

    /**
     * Holds the current and next pages; flipForward makes the preloaded page current.
     */
    FlipPresenter controller;
    DictBar dictBar;
    LinearLayout buttonPanel;
    String bookId = null;
    private String bookName = "";
    private LinearLayout containerLayout;
    boolean hideWord, hideImage, hideExplain;
    private ProgressDialog progressDialog = null;
    private int totalCount = 0;
    boolean randomOrder;
    private Animation explainAnimation;
    private ImageButton notNeedReviewButton;
    private ImageButton addToNewBookButton;
    int learnedCount = 0;
    /**
     * Starts equal to currentWord; each advance copies it into currentWord after flipping.
     */
    String nextWord;
    private ImageButton previousButton;
    int speakMode = 1;
    /**
     * Set by LoadWordsRunnable when the preloaded page found no entry; checked after each flip.
     */
    boolean localExplainMissing;
    private int dayMode;
    /**
     * Index chosen in the add-to-word-book dialog, recorded by SelectIndexListener.
     */
    int selectedIndex = 0;
    private String sessionKey = "";
    boolean todayTaskDone;
    WordItem currentEntry = null;
    String currentWord = null;
    /**
     * When true, the next advance only flips and adopts the shown entry, marks nothing learnt, and
     * then clears this flag.
     */
    boolean needSelectNext = false;
    boolean finished = false;
    boolean lessonFinished;
    boolean reviewFinished = false;
    /**
     * Read by LoadWordsRunnable for the preloaded page; null means no local explanation was found.
     */
    WordItem currentWordEntry;
    /**
     * 0 asks whether to skip the word, 1 queries online at once, and 2 asks whether to query.
     * onCreate replaces this default with the preference, whose own default is "1".
     */
    private int autoNetworkSearch = 2;
    boolean pendingSearch = false;
    private int defaultSearchMode = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LessonBookDb.getInstance().clearSelectedWords();
        this.setContentView(R.layout.study);
        this.dictBar = new DictBar(this);
        buttonPanel = (LinearLayout) findViewById(R.id.study_button_panel);
        hideWord = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("remword_study_hideword", false);
        hideImage = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("remword_study_hideimage", true);
        hideExplain = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("remword_study_hideexplain", true);
        speakMode = PreferenceManager.getDefaultSharedPreferences(this).getInt("remword_study_speakmode", 1);
        dayMode = PreferenceManager.getDefaultSharedPreferences(this).getInt("remword_study_daymode", 0);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        controller = new FlipPresenter(this, new SpeechTextCallback(this));
        controller.setFlags(hideWord, hideImage, hideExplain, false);
        controller.setDisplayMode(speakMode);
        this.explainAnimation = AnimationUtils.loadAnimation(this, R.anim.explain_showup);
        containerLayout = (LinearLayout) findViewById(R.id.study_container);
        notNeedReviewButton = (ImageButton) this.findViewById(R.id.study_button_notneedreview);
        addToNewBookButton = (ImageButton) this.findViewById(R.id.study_button_addtonewbook);
        // The launching intent must carry extras holding "bookid" and "bookname"; a null getExtras
        // throws here.
        this.bookId = this.getIntent().getExtras().getString("bookid");
        learnedCount = LessonBookDb.getInstance().getBookLearntCount(bookId, this);
        totalCount = LessonBookDb.getInstance().getBookCount(bookId, this);
        this.bookName = this.getIntent().getExtras().getString("bookname");
        notNeedReviewButton.setOnClickListener(new ContinueStudyClickListener(this));
        addToNewBookButton.setOnClickListener(new AddWordClickListener(this));
        previousButton = (ImageButton) this.findViewById(R.id.study_button_previous);
        previousButton.setOnClickListener(new PreviousWordClickListener(this));
        sessionKey = RemwordHelper.currentDateTime();
        // Stored as a string preference and parsed, so a non-numeric value throws
        // NumberFormatException.
        autoNetworkSearch = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this)
                .getString("remword_autoNetworkSearch", "1"));
        // Only a randomLearn of 1 passes true to getNewWord.
        randomOrder = LessonBookDb.getInstance().getLessonBook(bookId, this).randomLearn == 1;
        currentEntry = null;
        currentWord = LessonBookDb.getInstance().getNewWord(bookId, randomOrder, this);

        // A null word means nothing is left to learn, so only the "book finished" dialog is shown.
        if (currentWord == null) {
            new AlertDialog.Builder(this).setTitle("系统提示").setMessage("课本已经学完！")
                    .setPositiveButton("确定", new StudyDismissListener(this)).setCancelable(false).show();
        } else {
            currentEntry = CacheManager.getInstance().getWord(currentWord, this);
            nextWord = currentWord;
            // No cached entry means no local explanation, so the word goes to handleMissingExplain
            // instead of being shown.
            if (currentEntry == null) {
                handleMissingExplain();
            } else {
                controller.setContent(currentEntry);
                buttonPanel.setVisibility(View.VISIBLE);
            }
            updateProgress(true);
        }

        loadLocalWords();

    }

    /**
     * Writes "learned(today)/total" to the current page: learnedCount 10, today count 3 and total
     * 100 give "10(3)/100" at start. Later calls come right after an advance has already raised
     * learnedCount and started a MarkLearntThread whose write lands after a 500 ms pause. The
     * stored today count therefore lacks the current word, so 1 is added, giving "11(4)/100".
     */
    final void updateProgress(boolean isFirst) {
        if (isFirst) {
            controller.getCurrentPage().setExtraInfo(learnedCount + "(" + LessonBookDb.getInstance().getTodayStudyCount(bookId, this) + ")/" + totalCount);
        } else {
            controller.getCurrentPage().setExtraInfo(learnedCount + "(" + (LessonBookDb.getInstance().getTodayStudyCount(bookId, this) + 1) + ")/" + totalCount);
        }
    }

    /**
     * Marks the current word learnt and moves on to the preloaded page, or asks first when the book
     * or today's task is finished; the same step as SkipAddWordListener and AddWordConfirmListener.
     */
    final void showNextWord() {
        new MarkLearntThread(this, bookId, currentWord).start();
        learnedCount++;
        // Neither dialog flips the page; their listeners decide what follows.
        if (lessonFinished) {
            new AlertDialog.Builder(this).setTitle("系统提示").setMessage("该课程已经学完！")
                    .setPositiveButton("确定", new LessonFinishedListener(this)).setCancelable(false).show();
        } else if (todayTaskDone && !reviewFinished) {
            new AlertDialog.Builder(this).setTitle("系统提示").setMessage("今天的学习任务已经完成，是否需要继续学习？")
                    .setPositiveButton("是", new StudyRestartDialogListener(this))
                    .setNegativeButton("否", new ConfirmStudyDialogListener(this)).setCancelable(false).show();
        } else {
            // The page preloaded by loadLocalWords becomes current, and then the page after it is
            // loaded.
            controller.flipForward();
            currentWord = nextWord;
            if (localExplainMissing) {
                handleMissingExplain();
            } else {
                buttonPanel.setVisibility(View.VISIBLE);
            }
            loadLocalWords();
            updateProgress(false);
        }
        finished = true;
    }

    /**
     * Shows a loading message on the current page before WordQueryThread starts.
     */
    final void queryOnline() {
        controller.getCurrentPage().showLoading("正在从网络查询单词解释...");
        new WordQueryThread(this).start();
    }

    /**
     * Clears the next page and shows a loading message on it before StudyLoaderThread starts;
     * LoadWordsRunnable later fills it or flags a missing explanation.
     */
    final void loadLocalWords() {
        WordPresenter page = controller.getNextPage();
        page.clear();
        page.showLoading("正在从本地数据库读取...");
        new StudyLoaderThread(this, page).start();
    }

    /**
     * Returns the book id in the launching intent with RESULT_OK, the same result the back key
     * sets.
     */
    final void finishWithBook() {
        Bundle bundle = new Bundle();
        bundle.putString("bookid", bookId);
        this.setResult(RESULT_OK, this.getIntent().putExtras(bundle));
	    /* Exit the Activity */
        this.finish();
    }

    /**
     * Chooses by autoNetworkSearch: 0 offers skip or exit, 1 calls queryOnline directly, and 2
     * offers query, skip or exit; any other value does nothing.
     */
    final void handleMissingExplain() {
        if (autoNetworkSearch == 0) {
            new AlertDialog.Builder(this).setTitle("系统提示")
                    .setMessage("系统设置了禁止联网，并且本地词库中无法找到单词 " + currentWord + " 的解释，是否跳过？")
                    .setPositiveButton("确定", new SkipOfflineWordListener(this))
                    .setNegativeButton("退出", new StudyBackListener(this)).show();
        } else if (autoNetworkSearch == 1) {
            queryOnline();
        } else if (autoNetworkSearch == 2) {
            new AlertDialog.Builder(this).setTitle("需要联网查词")
                    .setMessage("本地词库中无法找到单词 " + currentWord + " 的解释，是否联网查询？")
                    .setPositiveButton("是", new StudyRetryListener(this))
                    .setNeutralButton("跳过", new SkipWordListener(this))
                    .setNegativeButton("退出", new StudyCancelListener(this))
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // While the dictionary panel is open, OK results go to DictBar: request 100 as an intent
        // and request 5 as a voice result. The study pages see none of them.
        if (this.dictBar.isPanelVisible()) {
            if (resultCode == RESULT_OK) {
                if (requestCode == 100) {
                    this.dictBar.handleIntent(data);
                } else if (requestCode == 5) {
                    this.dictBar.handleVoiceResult(data);
                }
            }
        } else {
            switch (resultCode) {
                case RESULT_OK:
                    // With the panel closed, only request 100 with RESULT_OK restores the
                    // presenter state from the returned extras.
                    if (requestCode == 100) {
                        controller.restoreState(data.getExtras());
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Selections are cleared while LessonBookDb is still open; then both database singletons
        // are closed, before super.onDestroy.
        LessonBookDb.getInstance().clearSelectedWords();
        LessonBookDb.getInstance().close();
        ReviewDatabase.getInstance().close();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 acts only on the first press and ignores auto-repeat.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getRepeatCount() == 0) {
            controller.refreshCurrent();
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // An open dictionary panel consumes the back key by closing; otherwise the book id
            // result is set and super handles the key.
            if (this.dictBar.isPanelVisible()) {
                this.dictBar.hidePanel();
                return true;
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("bookid", bookId);
                this.setResult(RESULT_OK, this.getIntent().putExtras(bundle));
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both items share id 0, so each one's own listener, not its id, tells them apart.
        menu.add(0, 0, 0, "记忆模式").setOnMenuItemClickListener(new StudyModeMenuListener(this));
        menu.add(0, 0, 0, "语音设置").setOnMenuItemClickListener(new StudyVoiceSettingMenuListener(this));
        return super.onCreateOptionsMenu(menu);
    }
}
