/*
 * Drives the dictionary bar: a text box with suggestions, voice, camera, history and search
 * buttons, and a panel that slides in to show a looked-up word. A search trims the text, hides the
 * keyboard and tries the local cache; on a miss, the preference decides whether a WordSaveTask is
 * started. A hit goes through showResult, which records the word in the application's recent list
 * and reveals the panel. Every listener receives this bar and works through its package-visible
 * fields, so those fields are shared state. The constructor requires every dictbar view it looks
 * up to exist in the activity's layout.
 */
package jalrotra.remword;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;

import jalrotra.remword.db.CacheManager;
import jalrotra.remword.db.ReviewDatabase;

public final class DictBar {

	private boolean pending = false;
	private ImageButton addButton;
	Activity activity;
	SuggestAdapter adapter;
	WordItem currentResult;
	int selectedIndex = 0;
	ArrayList<WordInfo> bookList;
	private ImageButton historyButton;
	private WordPresenter presenter;
	String queryText;
	View panel;
	private Animation slideInAnimation;
	Animation slideOutAnimation;
	private ImageButton searchButton;
	AutoCompleteTextView textBox;
	private ImageButton closeButton;
	
	public DictBar(Activity owner) {
		
		activity = owner;
		
		bookList = ReviewDatabase.getInstance().getBookList(activity);
		
		presenter = new WordPresenter(activity, activity.findViewById(R.id.dictbar_presenter));
		presenter.listener = new WordResultCallback(this);
		
		addButton = ((ImageButton) activity.findViewById(R.id.dictbar_dict_add));
		addButton.setOnClickListener(new AddToWordbookClickListener(this));
		
		closeButton = ((ImageButton) activity.findViewById(R.id.dictbar_dict_close));
		closeButton.setOnClickListener(new StartAnimationClickListener(this));
		
		historyButton = ((ImageButton) activity.findViewById(R.id.dictbar_historyButton));
		historyButton.setOnClickListener(new ShowHistoryClickListener(this));
		
		((ImageButton) activity.findViewById(
				R.id.dictbar_speechButton)).setOnClickListener(
						new DictBarSpeechClickListener(this));
		
		((ImageButton) activity.findViewById(R.id.dictbar_cameraButton)).setOnClickListener(
				new OpenCameraClickListener(this));
		
		searchButton = ((ImageButton) activity.findViewById(R.id.dictbar_searchButton));
        searchButton.setOnClickListener(new SearchClickListener(this));
		
		panel = activity.findViewById(R.id.dictbar_dict_panel);
		
		slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.dictbar_slide_in);
		slideOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.dictbar_slide_out);
		// hidePanel only starts this animation; the listener attached here is what acts once the
		// slide-out ends.
		slideOutAnimation.setAnimationListener(new HideOnAnimationEndListener(this));
		
		textBox = (AutoCompleteTextView) 	
				activity.findViewById(R.id.dictbar_dict_textbox);
		textBox.setOnKeyListener(new EnterKeySearchListener(this));
		
		RemwordApplication app = (RemwordApplication) activity.getApplication();
		adapter = new SuggestAdapter(activity, app.getWordIndex());
		
		// With select-all on focus, typing after refocusing replaces the previous query instead of
		// appending to it.
		textBox.setSelectAllOnFocus(true);
		textBox.setAdapter(adapter);
	}
	
	// Looks the typed word up locally; if missing, queries online, asks first or gives up, per preference.
	static void search(DictBar bar) {
		
		// Cleared first so that a blank query or a miss leaves no stale result from an earlier
		// search.
		bar.currentResult = null;
		bar.queryText = bar.textBox.getText().toString().trim();
		// An empty or whitespace-only entry does nothing further.
		if (bar.queryText.length() != 0) {
			try {
				((InputMethodManager) bar.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(bar.activity.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				// no focused view, nothing to hide
			}
			bar.currentResult = CacheManager.getInstance().getWord(bar.queryText, bar.activity);
			if (bar.currentResult != null) {
				bar.showResult();
			} else {
				// The preference is stored as a string. "1", the default, queries online at once;
				// "2" asks in a dialog first; any other number only shows a toast.
				int mode = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(bar.activity)
						.getString("remword_autoNetworkSearch", "1"));
				if (mode == 2) {
					new AlertDialog.Builder(bar.activity).setTitle("需要联网查词")
							.setMessage("本地词库中无法查询到此单词，是否联网查询？")
							.setPositiveButton("确定", new QueryOnlineClickListener(bar))
							.setNegativeButton("取消", null)
							.show();
				} else if (mode == 1) {
					bar.queryOnline();
				} else {
					Toast.makeText(bar.activity, "本地词库无查询结果", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	final void queryOnline() {
		
		Credentials creds = RemwordHelper.getCredentials(activity);
		// Example: queryText "good day" gives "t=base&word=good+day". Credentials are appended
		// only when a username is saved.
		String q = "t=base&word=" + URLEncoder.encode(queryText);
		if (creds != null) {
			q += "&username=" + URLEncoder.encode(creds.username) + "&pwd=" + URLEncoder.encode(creds.password);
		}
		
		WordSaveTask fetcher = new WordSaveTask(this, activity, "queryfield", q, "正在联网查询单词解释...");
		fetcher.start();
	}
	
	public final void handleIntent(Intent intent) {
		// The extras of an intent returned to the activity are handed to the presenter, which
		// reads the image from them.
		Bundle b = intent.getExtras();
		presenter.setImageFromBundle(b);
	}
	
	public final void handleVoiceResult(Intent data) {
		
		ArrayList<String> results = data.getStringArrayListExtra
                (RecognizerIntent.EXTRA_RESULTS);
		
		// An empty recognition list shows a toast and leaves the text box unchanged.
		if (results.size() == 0) {
			Toast.makeText(activity, "对不起，没能听懂您在说什么", Toast.LENGTH_SHORT).show();
			return;
		}
		
		try {
			ArrayList<String> items = new ArrayList<String>();
			// Null and empty candidates are dropped. The first remaining one fills the text box,
			// and all of them become the drop-down suggestions.
			for (int i = 0; i < results.size(); ++i) {
				String word = results.get(i);
				if (word != null && !word.equals("")) {
					items.add(word);
				}
			}
			if (items.size() > 0) {
				adapter.setItems(items);
				textBox.setText(items.get(0));
				textBox.showDropDown();
			}
		} catch (Exception e) {
			Toast.makeText(activity, "语音查词发生错误", Toast.LENGTH_SHORT).show();
		}
	}
	
	public final void hidePanel() {
		panel.startAnimation(slideOutAnimation);
	}
	
	public final boolean isPanelVisible() {
		return (this.panel.getVisibility() == View.VISIBLE);
	}
	
	public final void setSearchText(CharSequence text) {
		textBox.setText(text);
		textBox.selectAll();
	}
	
	final void showResult() {
		
		RemwordApplication app = (RemwordApplication) activity.getApplication();
		// Keeps a most-recent-first list of at most nine ids. An id already present moves to the
		// front instead of being duplicated. Example: with nine ids stored, a new lookup lands at
		// index 0, pushing the oldest to index 9, where it is removed.
		if (app.words.contains(currentResult.getId())) {
			app.words.remove(currentResult.getId());
		}
		app.words.add(0, currentResult.getId());
		if (app.words.size() > 9) {
			app.words.remove(9);
		}
		
		presenter.showWord(currentResult);
		
		// Slides in only when the panel was gone, so repeated searches just refresh its content
		// without replaying the animation.
		if (panel.getVisibility() == View.GONE) {
			panel.setVisibility(View.VISIBLE);
			panel.startAnimation(slideInAnimation);
		}
		
		// With focus cleared, the next tap refocuses the box and, through select-all-on-focus,
		// selects the old query for replacement.
		textBox.setSelected(false);
		textBox.clearFocus();
	}
}
