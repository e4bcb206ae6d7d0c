/*
 * Manages the new words of one book on a two-page ViewFlipper: a level list first, then a word
 * list. A filter box narrows the word list, and the menu offers sorting or speech settings
 * depending on which page is showing. The shared flags wordListShowing, filterActive and
 * selectedWordIndex track the word page, and the back key resets them all together. The words of
 * the whole book are loaded once into allWords, which the filter reads.
 */
package jalrotra.remword.review;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import jalrotra.remword.R;
import jalrotra.remword.WordEntry;
import jalrotra.remword.db.ReviewDatabase;

public class NewWordManangerActivity extends Activity
{
	
	ViewFlipper flipper;
	LevelAdapter levelAdapter;
	private ListView levelListView;
	ListView wordListView;
	EditText filterBox;
	boolean wordListShowing = false;
	boolean filterActive = false;
	NewWordAdapter wordAdapter;
	ArrayList allWords; //全部的
	int selectedWordIndex = -1;
	String bookId;
	Animation slideLeftIn;
	Animation slideLeftOut;
	Animation slideRightIn;
	Animation slideRightOut;
	int speakMode = 1;
	/**
	 * Each sort flag picks the ascending or descending label shown in the menu.
	 */
	boolean familiarityAscending = true;
	boolean letterAscending = true;
	boolean reviewTimeAscending = true;
	
	/**
	 * Scans allWords in order and returns a new list of the entries whose word contains keyWord,
	 * matching case exactly; allWords itself is left unchanged. Example: "ab" keeps "abandon" and
	 * "table" but not "Abbey". An empty keyword matches every entry.
	 */
	final ArrayList filterByKeyword(String keyWord)
	{
		ArrayList ret = new ArrayList();
		for(int i = 0; i < allWords.size(); i++)
		{
			if(((WordEntry)allWords.get(i)).word.contains(keyWord))
			{
				ret.add(allWords.get(i));
			}
		}
		return ret;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newwordmanager);
		bookId = getIntent().getExtras().getString("bookid");
		
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		flipper = (ViewFlipper)findViewById(R.id.nwm_flipper);
		wordListView = (ListView)findViewById(R.id.nwm_wordlist);
		filterBox = (EditText)findViewById(R.id.nwm_textbox);
		filterBox.setHint("输入过滤关键字");
		filterBox.addTextChangedListener(new SearchTextWatcher(this));
		
		//最高等级为-1时不显示等级列表
		if(ReviewDatabase.getInstance().getMaxLevel(bookId, this) != -1)
		{
			levelAdapter = new LevelAdapter(this, this, bookId);
			levelListView = (ListView)findViewById(R.id.nwm_levellist);
			levelListView.setAdapter(levelAdapter);
			levelListView.setOnItemClickListener(new WordItemClickListener(this));
		}
		
		speakMode = PreferenceManager.getDefaultSharedPreferences(this).getInt("remword_newwordmanager_speakmode", 1);
		// Loaded last, after the views and listeners exist; filterByKeyword depends on this list
		// being set.
		allWords = ReviewDatabase.getInstance().getAllNewWords(this.bookId, this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only a back press on the word list page is handled here; on the level page, back goes to
		// the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && wordListShowing == true)
		{
			// The right-slide animations run the flip in the direction opposite to entering the
			// word list.
			flipper.setInAnimation(slideRightIn);
			flipper.setOutAnimation(slideRightOut);
			flipper.showPrevious();
			wordListShowing = false;
			filterActive = false;
			selectedWordIndex = -1;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The menu is rebuilt each time it opens, so the labels follow the current page and sort
		// flags.
		menu.clear();
		if(wordListShowing)
		{
			menu.add(0, 0, 0, "语音设置").setOnMenuItemClickListener(new SpeakSettingsMenuListener(this));
		}
		else
		{
			menu.add(0, 0, 0, familiarityAscending ? "熟悉度(升序)" : "熟悉度(降序)").setOnMenuItemClickListener(new SortByLevelMenuListener(this));
			menu.add(0, 0, 0, letterAscending ? "字母(升序)" : "字母(降序)").setOnMenuItemClickListener(new SortByWordMenuListener(this));
			menu.add(0, 0, 0, reviewTimeAscending ? "复习时间(升序)" : "复习时间(降序)").setOnMenuItemClickListener(new SortByDateMenuListener(this));
		}
		return super.onCreateOptionsMenu(menu);
	}
	
}
