/*
 * Runs a review session for one word book. onCreate reads the display and scoring preferences,
 * gets the first due word from ReviewDatabase, shows its cached entry on the current FlipPresenter
 * page and starts a ButtonEnableTimer, then loadWords prepares the next page. showNextWord flips
 * forward and moves nextWord and followingWord into currentWord and displayedWord, so those fields
 * are expected to be set before it runs. A word missing from CacheManager goes to
 * showUnknownWordDialog, and the caller always gets bookid and position back in the result.
 */
package jalrotra.remword.review;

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
import android.widget.TextView;

import java.lang.Thread.UncaughtExceptionHandler;

import jalrotra.remword.FlipPresenter;
import jalrotra.remword.DictBar;
import jalrotra.remword.R;
import jalrotra.remword.ResultListener;
import jalrotra.remword.ReviewRecord;
import jalrotra.remword.WordItem;
import jalrotra.remword.WordPresenter;
import jalrotra.remword.CrashHandler;
import jalrotra.remword.db.CacheManager;
import jalrotra.remword.db.LogDb;
import jalrotra.remword.db.ReviewDatabase;

public class ReviewActivity extends Activity implements ResultListener {
	private LinearLayout reviewContainer;
	FlipPresenter reviewController;
	private TextView timeCounter;
	private Animation explainAnimation;

	private ImageButton rememberButton;
	private ImageButton rememberButton2;
	private ImageButton forgetButton2;
	private ImageButton rfButton;
	private ImageButton forgetButton;
	LinearLayout quickJudgePanel;
	@SuppressWarnings("unused")
	private LinearLayout tipTextContainer;
	private TextView tipText;
	private ProgressDialog progressDialog = null;

	ReviewRecord currentWord;
	ReviewRecord nextWord;
	ReviewRecord displayedWord;
	ReviewRecord followingWord;
	String bookId;
	private int position;
	boolean reviewPending = false;
	boolean bookFinished;
	boolean nextWordUnknown;
	/** Set by ButtonEnableTimer about three seconds after a word is shown: a slow answer. */
	volatile boolean slowAnswer;
	boolean hideWord;
	boolean hideImage;
	boolean hideExplain;
	boolean smartMode;
	private int dayMode;
	/**
	 * onCreate overwrites this with the string preference remword_autoNetworkSearch, which
	 * defaults to "1". showUnknownWordDialog treats 0 as a skip-or-quit prompt, 1 as an immediate
	 * online search and 2 as asking first; any other value shows nothing.
	 */
	private int networkSearchMode = 2; // 默认有需要时才推荐去联网;
	private int lastNetworkMode = 2;

	LinearLayout advancePanel;
	LinearLayout normalPanel;

	DictBar dictBar;
	private boolean hideNavigationBar = true;

	// -------------------------------自动流程-----------------------

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are routed by whether the lookup panel is open. With the panel open, requests
		// 100 and 5 go to dictBar. Otherwise only request 100 restores the presenter state. Any
		// result code other than RESULT_OK is ignored in both cases.
		if (dictBar.isPanelVisible()) { // 有查词面板;
			switch (resultCode) {
			default:
				break;
			case RESULT_OK:
				switch (requestCode) {
				default:
					break;
				case 100:
					dictBar.handleIntent(data);
					break;
				case 5:
					dictBar.handleVoiceResult(data);
					break;
				}
			}

		} else { // 在复习界面;
			switch (resultCode) {
			default:
				break;
			case RESULT_OK:
				switch (requestCode) {
				default:
					break;
				case 100:
					reviewController.restoreState(data.getExtras());
					break;
				}
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, because Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This replaces the default handler for uncaught exceptions on every thread of the
		// process, not just the UI thread.
		UncaughtExceptionHandler myHandler = new CrashHandler(this);
		Thread.setDefaultUncaughtExceptionHandler(myHandler);
		// Pending marks are cleared before the first word is fetched, and again in onDestroy.
		ReviewDatabase.getInstance().clearPending();

		setContentView(R.layout.review);
		dictBar = new DictBar(this);
		timeCounter = (TextView) findViewById(R.id.review_timeCounter);
		hideWord = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("remword_review_hideword", false);
		hideImage = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("remword_review_hideimage", true);
		hideExplain = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("remword_review_hideexplain", true);
		smartMode = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("remword_review_smartmode", false);
        // speakMode is declared further down with an initializer of 1. Field initializers run
        // before onCreate, so this preference value is the one that is used.
        speakMode =PreferenceManager.getDefaultSharedPreferences(this).getInt("remword_review_speakmode", 1);
        dayMode = PreferenceManager.getDefaultSharedPreferences(this).getInt("remword_review_daymode", 0);
		reviewController = new FlipPresenter(this, new ReviewCallback(this));

		reviewController.setFlags(hideWord, hideImage, hideExplain, smartMode);
		reviewController.setDisplayMode(speakMode);
		rememberButton = (ImageButton) findViewById(R.id.rememberButton);
		rememberButton2 = (ImageButton) findViewById(R.id.rememberButton2);
		rfButton = (ImageButton) findViewById(R.id.rfButton);
		forgetButton = (ImageButton) findViewById(R.id.forgetButton);
		forgetButton2 = (ImageButton) findViewById(R.id.forgetButton2);

		reviewContainer = (LinearLayout) findViewById(R.id.review_container);
		explainAnimation = AnimationUtils.loadAnimation(this,
				R.anim.explain_showup);
		// The preference is stored as a string and parsed with Integer.valueOf, so a non-numeric
		// stored value throws NumberFormatException inside onCreate.
		networkSearchMode = Integer.valueOf(PreferenceManager
				.getDefaultSharedPreferences(this).getString(
						"remword_autoNetworkSearch", "1"));

		tipTextContainer = (LinearLayout) findViewById(R.id.tipTextContainer);
		tipText = (TextView) findViewById(R.id.tipText);

		quickJudgePanel = (LinearLayout) findViewById(R.id.qjModePanel);
		advancePanel = (LinearLayout) findViewById(R.id.review_advancePanel);
		normalPanel = (LinearLayout) findViewById(R.id.review_normalPanel);
		
		// This makes the hardware volume keys adjust the media stream while this activity is in
		// front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		reviewController.setListener(this);
		rememberButton.setOnClickListener(new StorageMarkLearnedListener(this));
		rememberButton2.setOnClickListener(new AutoMarkListener(this));
		// Both forget buttons share a single listener instance.
		ForgetWordListener forgetListener = new ForgetWordListener(this);
		forgetButton.setOnClickListener(forgetListener);
		forgetButton2.setOnClickListener(forgetListener);
		rfButton.setOnClickListener(new ManualUnderstoodListener(this));		
		// A value of 0 shows normalPanel. Every other value shows advancePanel.
		int scoringStyle = PreferenceManager.getDefaultSharedPreferences(this).getInt(
				"remword_review_pingguStyle", 0);
		if (scoringStyle == 0) { // 一键判曾;
			advancePanel.setVisibility(View.GONE);
			normalPanel.setVisibility(View.VISIBLE);
		} else { // 细致定位
			advancePanel.setVisibility(View.VISIBLE);
			normalPanel.setVisibility(View.GONE);
		}

		// The launching intent must carry extras with bookid and position; without any extras,
		// getExtras() returns null here.
		bookId = getIntent().getExtras().getString("bookid");
		position = getIntent().getExtras().getInt("position");
		currentWord = ReviewDatabase.getInstance().getNextNeedReviewWord(
				bookId, this);
		// A null word means nothing is due. If showing the dialog throws, the activity finishes at
		// once and still returns its result.
		if (currentWord == null) { // 没有要复习的了。
			try {
				new AlertDialog.Builder(this)
						.setTitle("系统提示")
						.setMessage("本次单词复习任务已经完成！")
						.setPositiveButton("确定",new ReviewDismissListener(this)).show();
			} catch (Exception nosuch) {
				finishWithResult();
			}
		} else { // 有词复习;
			displayedWord = currentWord;
			WordItem item = CacheManager.getInstance().getWord(
					displayedWord.word, this);
			if (item != null) {
				reviewController.setContent(item);
				quickJudgePanel.setVisibility(View.VISIBLE);				
				// Any previous timer gets running = false before it is replaced, so only the newly
				// started timer stays referenced.
				if(timerThread!=null)
					timerThread.running = false;
				timerThread = new ButtonEnableTimer(this);
				timerThread.start();
			} else {
				showUnknownWordDialog();
			}
			reviewController.getCurrentPage().setExtraInfo("复习剩余"+ReviewDatabase.getInstance().getBookNeedReviewCount(bookId, this));
		}
		// loadWords runs even when nothing was due, so the next page starts loading behind the
		// completion dialog.
		loadWords(bookId);
	}
	/**
	 * loadWords clears the next page, shows a loading message on it, and passes that page and the
	 * book id to a new WordFetchThread.
	 */
	final void loadWords(String bid){
        WordPresenter nextPage = reviewController.getNextPage();
        nextPage.clear();
        nextPage.showLoading("正在从本地数据库读取...");
        new WordFetchThread(this, nextPage, bid).start();				
	}

	/** 进入下一个单词 */
	static void showNextWord(ReviewActivity activity) {
		activity.reviewPending = false;
		if (activity.bookFinished) {
			new AlertDialog.Builder(activity)
					.setTitle("系统提示")
					.setMessage("本次单词复习任务已经完成！")
					.setPositiveButton("确定", new ReviewSkipListener(activity)).show();
		} else {
			activity.reviewController.flipForward();
			activity.currentWord = activity.nextWord;
			activity.displayedWord = activity.followingWord;
			// The unknown-word dialog reads currentWord, which was promoted just above.
			if (activity.nextWordUnknown) {
				activity.showUnknownWordDialog();
			} else {
				activity.quickJudgePanel.setVisibility(View.VISIBLE);
				if (activity.timerThread != null)
					activity.timerThread.running = false;
				activity.timerThread = new ButtonEnableTimer(activity);
				activity.timerThread.start();
			}
			activity.loadWords(activity.bookId);
		}
		// This runs in both branches. If the database reports 5 words due, the label reads 复习剩余4.
		activity.reviewController.getCurrentPage().setExtraInfo("复习剩余"
				+ (ReviewDatabase.getInstance().getBookNeedReviewCount(activity.bookId, activity) - 1));
	}

    /** 未知单词对话框 */
    final void showUnknownWordDialog() {
        // Every message in this method uses currentWord.word, so currentWord must be non-null when
        // it is called.
        if (networkSearchMode == 0) { // 不联网;
            new AlertDialog.Builder(this)
                    .setTitle("系统提示")
                    .setMessage(
                            "系统设置了禁止联网，并且本地词库中无法找到单词 "
                                    + currentWord.word + " 的解释，是否跳过？")
                    .setPositiveButton("确定",
                            new ResetReviewListener(this))
                    .setNegativeButton("退出",
                            new ReviewCancelListener(this))
                    .show();
        } else if (networkSearchMode == 1) { // 立即联网
            searchOnline();
        } else if (networkSearchMode == 2) { // 有需要时联网
            new AlertDialog.Builder(this)
                    .setTitle("需要联网查词")
                    .setMessage(
                            "本地词库中无法找到单词 "
                                    + currentWord.word
                                    + " 的解释，是否联网查询？")
                    .setPositiveButton("是", new ReviewSearchOnlineListener(this))
                    .setNeutralButton("跳过",
                            new RestartReviewListener(this))
                    .setNegativeButton("退出",
                            new ReviewActionListener(this))
                    .show();
        }
    }

    /** 联网查词 */
    final void searchOnline() {
        // The loading message goes on the current page, not the next one, because the word that
        // needs a lookup is the one on screen.
        WordPresenter current = reviewController.getCurrentPage();
        current.showLoading("正在从网络查询单词解释...");
        new WordQueryThread(this).start();
    }
    
    /**
     * The result matches what onKeyDown sets for Back: the launching intent with bookid and
     * position added, returned with RESULT_OK.
     */
    final void finishWithResult() {
        Bundle bResult = new Bundle();
        bResult.putString("bookid", bookId);
        bResult.putInt("position", position);
        // putExtras changes the activity's own intent and returns that same object.
        Intent data = getIntent().putExtras(bResult);
        setResult(RESULT_OK, data);
        finish();
    	
    }
	boolean autoPlay = false;
	int speakMode = 1;
	/**
	 * Success and failure both just clear answerPending.
	 */
	@Override
	public final void onSuccess() {
		answerPending = false;
	}

	@Override
	public final void onFailure() {
		answerPending = false;
	}

	boolean answerPending = false;	
	/* 菜单 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// All four items share group, id and order 0, so only their click listeners tell them
		// apart.
		menu.add(0, 0, 0, "记忆模式").setOnMenuItemClickListener(new MemoryModeMenuListener(this));
		menu.add(0, 0, 0, "语音设置").setOnMenuItemClickListener(new VoiceModeMenuListener(this));
		menu.add(0, 0, 0, "评估模式").setOnMenuItemClickListener(new ScoringModeMenuListener(this));
		menu.add(0, 0, 0, "删除生词").setOnMenuItemClickListener(new ReviewDeleteWordMenuListener(this));

		return super.onCreateOptionsMenu(menu);// 显示默认菜单;
	}
	
	ButtonEnableTimer timerThread;
	
	@Override
	protected void onDestroy() {
		// The timer is flagged first. Pending marks are cleared before ReviewDatabase is closed,
		// because clearPending calls into that database.
		if(timerThread!=null)
			timerThread.running = false;
		ReviewDatabase.getInstance().clearPending();
		CacheManager.getInstance().closeDatabase();
		ReviewDatabase.getInstance().close();
		LogDb.getInstance().close();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// DPAD center redraws the current page and then still falls through to the default key
		// handling.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				&& event.getRepeatCount() == 0) {
			reviewController.refreshCurrent();
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Back first closes the lookup panel and consumes the key. Otherwise it sets the same
			// result as finishWithResult and lets the default handling close the activity.
			if (dictBar.isPanelVisible()) {
				dictBar.hidePanel();
				return true;
			}
			Bundle bResult = new Bundle();
			bResult.putString("bookid", bookId);
			bResult.putInt("position", position);
			Intent data = getIntent().putExtras(bResult);
			setResult(RESULT_OK, data);
		}

		return super.onKeyDown(keyCode, event);
	}
}
