/*
 * Lists the lesson books that are in the local LessonBookDb and also registered in RegisterStore,
 * and shows a detail panel for one of them inside a ViewFlipper. Button and item listeners receive
 * this activity and reach reloadBookList, showBookDetail and loadLessons through its
 * package-visible members. loadLessons takes one of three paths: ask for login, read local data on
 * a BookSyncThread, or download the book through a LessonSyncCallback. Dictionary and voice
 * results go to a DictBar, and any other returning activity rebuilds the list.
 */
package jalrotra.remword.study;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import jalrotra.remword.DictBar;
import jalrotra.remword.R;
import jalrotra.remword.RegisterStore;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.db.BookRecord;
import jalrotra.remword.db.LessonBookDb;

public class LessonBookListActivity extends Activity {
	private DictBar resultHandler;
	private ListView listView;
    LessonBookAdapter adapter;
	ArrayList<BookRecord> books;
	
	ProgressDialog loadingDialog = null;
	private ImageButton startButton;
	
	private ImageButton syncButton;
	
	private ImageButton setupButton;
	private RadioButton listRadio;
	private RadioButton cardRadio;
	Animation slideLeftIn,slideLeftOut;
	private Animation slideRightIn,slideRightOut;
	ViewFlipper flipper;
	/**
	 * Index into books of the book whose detail is shown; -1 means none, and reloadBookList then
	 * skips the detail refresh.
	 */
	int selectedIndex = -1;
	/**
	 * True while the flipper shows the detail view; the back key uses it to slide back to the
	 * list.
	 */
	boolean detailShown = false;

    /**
     * Rebuilds books on each call, keeping only records whose bookId RegisterStore still reports,
     * then installs a new adapter. listView must already be set, and the detail panel is refreshed
     * only while selectedIndex still falls inside the new list.
     */
    final void reloadBookList() {
		ArrayList lbks = LessonBookDb.getInstance().getLessonBooks(this);
		books = new ArrayList();
		for(int i=0;i<lbks.size();i++) {
			if(RegisterStore.hasBook(this, ((BookRecord)lbks.get(i)).bookId)) books.add((BookRecord)lbks.get(i));
		}
		
		adapter = new LessonBookAdapter(this,this,books);
		listView.setAdapter(adapter);
		if(selectedIndex>=0&&selectedIndex<books.size()) showBookDetail(books.get(selectedIndex));
    }

	final void showBookDetail(BookRecord bk) {
		((TextView)findViewById(R.id.study_detail_bookname)).setText(bk.bookName);
		int wordCount = LessonBookDb.getInstance().getBookCount(bk.bookId,this);
		int learntCount = LessonBookDb.getInstance().getBookLearntCount(bk.bookId,this);
		((TextView)findViewById(R.id.study_detail_plan)).setText(Html.fromHtml("学习计划: " + "<font color=#2582be>" + bk.plan + "</font>"));
		int planday = 0;
		// Rounds the words left divided by the daily plan up: 100 words, 37 learnt and a plan of
		// 20 give (63+19)/20 = 4 days. A plan of 0 leaves 0 and avoids dividing by zero.
		if(bk.plan>0) planday = (wordCount-learntCount+bk.plan-1)/bk.plan;
		((TextView)findViewById(R.id.study_detail_remainDay)).setText(Html.fromHtml("剩余天数: " + "<font color=#2582be>" + planday + "</font>"));
		int todaystudy = LessonBookDb.getInstance().getTodayStudyCount(bk.bookId,this);
		((TextView)findViewById(R.id.study_detail_todayLearn)).setText(Html.fromHtml("今日已学: " + "<font color=#2582be>" + todaystudy + "</font>"));
		String lastsync = LessonBookDb.getInstance().getLastSyncTime(bk.bookId,this);
		if(lastsync==null) lastsync = "尚未进行过同步";
		((TextView)findViewById(R.id.study_detail_lastsync)).setText(Html.fromHtml("上次同步: " + "<font color=#2582be>" + lastsync + "</font>"));
		// memoMode 0 checks the card radio; any other value checks the list radio.
		if(bk.memoMode==0) {
			cardRadio.setChecked(true);
			listRadio.setChecked(false);
		} else {
			cardRadio.setChecked(false);
			listRadio.setChecked(true);
		}
	}
	
	/**
	 * Without stored credentials nothing loads, and the login dialog, which retries through
	 * BookOpenCallback, appears only when showdlg is true. A book with local words is read on a
	 * BookSyncThread, and loadingDialog stays null when no dialog was asked for. A book with no
	 * local words is downloaded from booksync instead.
	 */
	final void loadLessons(String bookId,LessonBookItemClickListener listener, boolean showdlg) {
		if(RemwordHelper.getCredentials(this) == null) {
			if(showdlg) {
				RemwordHelper.showLoginDialog(this,new BookOpenCallback(this,bookId,listener));
			}
			return;
		}
		
		if(LessonBookDb.getInstance().getBookCount(bookId, this)>0) {
			if(showdlg) {
				loadingDialog = new ProgressDialog(this);
				loadingDialog.setTitle("请稍候");
				loadingDialog.setMessage("正在读取本地课程数据...");
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			} else loadingDialog = null;
			
			BookSyncThread thread = new BookSyncThread(LessonBookListActivity.this,bookId,listener);
			thread.start(); 
		} else {
			String timestr = RemwordHelper.encodedTimestamp();
			String url = "bid="+bookId+"&currenttime="+timestr+"&t=list"+RemwordHelper.credentialsQueryString(this);
			LessonSyncCallback callback = new LessonSyncCallback(this,this,"booksync",url,"正在下载云端课程数据...",listener);
			callback.start();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 100 and 5 hand the data to the DictBar and return without a rebuild. Code 12 loads
		// the returned book without dialogs. Every other result, cancelled ones included, falls
		// through to reloadBookList.
		if (resultCode == Activity.RESULT_OK) {
			if(requestCode==100) {
				resultHandler.handleIntent(data);
				return;
			} else if(requestCode==5) {
				resultHandler.handleVoiceResult(data);
				return;
            } else if(requestCode==12) {
				String bookId = data.getExtras().getString("bookid");
				LessonBookDb.getInstance().getLessonBook(bookId, this);
				loadLessons(bookId,null,false);
			}
		}
		
		reloadBookList();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.study_list);

		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);

		listView = (ListView) findViewById(R.id.study_list_listview);  
		listView.setOnItemClickListener(new LessonItemClickListener(this));
		// Runs while selectedIndex is still -1, so showBookDetail, which needs the radio buttons
		// assigned below, is not reached here.
		reloadBookList();
		
		ImageButton button = (ImageButton)findViewById(R.id.study_list_createButton);
		button.setOnClickListener(new CreateLessonClickListener(this));
		
        resultHandler = new DictBar(this);
        startButton = (ImageButton)findViewById(R.id.study_list_startButton);
        startButton.setOnClickListener(new LessonBookItemClickListener(this));
        syncButton = (ImageButton)findViewById(R.id.study_list_syncButton);
        syncButton.setOnClickListener(new SyncBookClickListener(this));
        setupButton = (ImageButton)findViewById(R.id.study_list_setupButton);
        setupButton.setOnClickListener(new BookSetupClickListener(this));
        
        flipper = (ViewFlipper)findViewById(R.id.study_list_flipper);
        
        listRadio = (RadioButton)findViewById(R.id.study_detail_listRadio);
        listRadio.setOnCheckedChangeListener(new ListStudyModeCheckListener(this));

        cardRadio = (RadioButton)findViewById(R.id.study_detail_cardRadio);
        cardRadio.setOnCheckedChangeListener(new CardStudyModeCheckListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "选择课本");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item opens SelectBookActivity, and its result, request code 0, only rebuilds
		// the list.
		startActivityForResult(new Intent(this, SelectBookActivity.class), 0);
		return true;
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean ret = false;
        // Only the first back press is handled: an open dictionary panel closes first, else a
        // shown detail view slides back to the list; otherwise default handling runs.
        if ( (keyCode == KeyEvent.KEYCODE_BACK) && ( event.getRepeatCount() == 0 ) ) { 
        	if(resultHandler.isPanelVisible()) {
        		resultHandler.hidePanel();
        		ret = true;
        	} else if(detailShown) {
    			flipper.setInAnimation(slideRightIn);
    			flipper.setOutAnimation(slideRightOut);
    			flipper.showPrevious();
    			detailShown = false;
    			ret = true;
    		}
        } 
        if(!ret) ret = super.onKeyDown(keyCode, event);
    	
        return ret;
    }	
}
