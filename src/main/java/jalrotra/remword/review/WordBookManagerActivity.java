/*
 * Lists the word books from ReviewDatabase inside a ViewFlipper. Picking a book flips to a detail
 * page filled by showBookDetail, and Back flips back. startBookTask needs stored login credentials
 * before it runs a SyncThread, optionally behind a progress dialog. onActivityResult passes
 * dictionary-bar results to dictBar, starts a silent sync for request 12, then reloads the list
 * and refreshes the detail page for selectedIndex.
 */
package jalrotra.remword.review;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import jalrotra.remword.DictBar;
import jalrotra.remword.R;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.RemwordService;
import jalrotra.remword.WordInfo;
import jalrotra.remword.db.ReviewDatabase;

/**
 * Lists the word books and flips to a detail view for the selected one. When started with
 * floatDictStart = 1, it binds to RemwordService and on destroy hands it back its notification and
 * timer and unbinds.
 */
public class WordBookManagerActivity extends Activity {
	private ListView bookList;
	WordBookAdapter bookAdapter;
	ArrayList<WordInfo> books;
	private Animation slideRightIn;
	private Animation slideRightOut;
	Animation slideLeftIn;
	Animation slideLeftOut;
	ViewFlipper flipper;
	/**
	 * onActivityResult refreshes the detail page only while this index is inside the reloaded
	 * list.
	 */
	int selectedIndex = 0;
	/**
	 * Back flips to the list only while this is true.
	 */
	boolean detailShowing = false;
	private DictBar dictBar;
	RemwordService boundService;
	ProgressDialog progressDialog;
	private ServiceConnection serviceConnection = new WordBookServiceConnection(this);
	
	private RadioButton listRadio;
	private RadioButton cardRadio;
	
	/**
	 * The raw image is read fully into memory, decoded, and scaled to 43 by 51 dp. It is then
	 * copied as a mutable ARGB_8888 bitmap, and count is drawn on the copy, centered horizontally
	 * with its baseline at 29 dp. Any exception makes the method return null, so callers must
	 * handle null.
	 */
	Bitmap createNumberedIcon(int count) {
		Bitmap bmpNumbered;
		try {
			InputStream inputStream = this.getResources().openRawResource(
					R.raw.redbook);
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read = 0;
			while ((read = inputStream.read(buffer)) != -1) {
				byteStream.write(buffer, 0, read);
			}
			byteStream.close();
			inputStream.close();
			byte[] imageData = byteStream.toByteArray();
			Bitmap bmpRaw = BitmapFactory.decodeByteArray(imageData, 0,
					imageData.length);
			Bitmap scaled = Bitmap.createScaledBitmap(bmpRaw, RemwordHelper
					.dpToPx(this, 43.0F), RemwordHelper.dpToPx(this, 51.0F), false);
			// Canvas needs a mutable bitmap, and the scaled bitmap is not guaranteed to be
			// mutable, hence the copy.
			bmpNumbered = scaled.copy(Bitmap.Config.ARGB_8888, true);
			Canvas cv = new Canvas(bmpNumbered);
			Paint pt = new Paint();
			pt.setColor(Color.parseColor("#5a000b"));
			// The text size is in raw pixels, unlike the dp-based sizes around it.
			pt.setTextSize(16);
			pt.setAntiAlias(true);
			String sNum = String.valueOf(count);
			int length = (int) pt.measureText(sNum);
			// For example, on a 100 px wide bitmap a 20 px wide number starts at x = 40.
			cv.drawText(sNum, (bmpNumbered.getWidth() - length) / 2, RemwordHelper
					.dpToPx(this, 29.0F), pt);
			// The two intermediate bitmaps are recycled only after the copy has been made, so the
			// returned bitmap does not depend on them.
			bmpRaw.recycle();
			scaled.recycle();
		} catch (Exception nosuch) {
			bmpNumbered = null;
		}
		return bmpNumbered;
	}
	
	/**
	 * books is replaced together with the adapter, and onActivityResult indexes the new list right
	 * after calling this.
	 */
	final void loadBooks() {
		books = ReviewDatabase.getInstance().getBookList(this);
		bookAdapter = new WordBookAdapter(this, this, books);
		bookList.setAdapter(bookAdapter);
	}
	/**
	 * book.word serves as the book id in every ReviewDatabase query. translation is shown as the
	 * book name, level as the capacity, and pronunciation as the last sync text.
	 */
	void showBookDetail(WordInfo book) {
		ReviewDatabase.getInstance().getBookNeedReviewCount(book.word, this);
		((TextView) findViewById(R.id.review_detail_bookname))
				.setText(book.translation);
		((TextView) findViewById(R.id.review_detail_capacity))
				.setText(Html
						.fromHtml("生词容量: <font color=#2582be>" + book.level + "</font>"));
		((TextView) findViewById(R.id.review_detail_current)).setText(Html
				.fromHtml("当前生词: <font color=#2582be>"
						+ ReviewDatabase.getInstance().getAllWordsCount(book.word, this)
						+ "</font>"));
		((TextView) findViewById(R.id.review_detail_need)).setText(Html
				.fromHtml("需要复习: <font color=#2582be>"
						+ ReviewDatabase.getInstance()
								.getBookNeedReviewCount(book.word, this)
						+ "</font>"));
		((TextView) findViewById(R.id.review_detail_lastsync)).setText(Html
				.fromHtml("上次同步: <font color=#2582be>"
						+ book.pronunciation + "</font>"));
		// A count of 0 selects card mode and any other count selects list mode. setChecked fires
		// the radios' change listeners whenever the state actually changes.
		if(book.count==0){
			cardRadio.setChecked(true);
			listRadio.setChecked(false);
		}else{
			cardRadio.setChecked(false);
			listRadio.setChecked(true);
		}

	}
	
	/**
	 * Without credentials, the login dialog is shown only when showProgress is true. It gets a
	 * WordBookAction carrying the same arguments, so a silent call does nothing when the user is
	 * not logged in. With credentials, progressDialog holds either the new dialog or null before
	 * the SyncThread starts.
	 */
	final void startBookTask(int position, String bookid, ReviewStartListener l,boolean showProgress){
		if (RemwordHelper.getCredentials(this) == null) {
			if(showProgress)
				RemwordHelper.showLoginDialog(this, new WordBookAction(this, position, bookid, l));
		} else {
			if(showProgress){
				progressDialog = new ProgressDialog(this);
				progressDialog.setTitle("请稍候");
				progressDialog.show();
			}else{
				progressDialog = null;
			}
			new SyncThread(this,position, bookid, l).start();					
		}		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Requests 100 and 5 return early and skip the reload. Request 12 starts a silent sync
		// with the returned extras and then falls through to the reload, and so does any other
		// result.
		switch (resultCode) {
		default:
			break;
		case RESULT_OK:
			switch (requestCode) {
			default:
				break;
			case 100:
				dictBar.handleIntent(data);
				return;
			case 5:
				dictBar.handleVoiceResult(data);
				return;
			case 12:
				String bid = data.getExtras().getString("bookid");
				int position = data.getExtras().getInt("position");
				startBookTask(position,bid,null,false);
				break;
			}
		}
		
		loadBooks();
		// For example, a selectedIndex of 3 with only 3 books after the reload skips the detail
		// refresh.
		if(selectedIndex>=0&&selectedIndex<books.size()){
			WordInfo wi = books.get(selectedIndex);
			showBookDetail(wi);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wordbookmanager);
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideRightOut = AnimationUtils
				.loadAnimation(this, R.anim.slide_right_out);
		bookList = (ListView) findViewById(R.id.wbm_booklist);
		bookList.setOnItemClickListener(new BookItemClickListener(this));
		flipper = (ViewFlipper) findViewById(R.id.wbm_flipper);
		loadBooks();
		ImageButton create = (ImageButton) findViewById(R.id.wbm_createButton);
		create.setOnClickListener(new CreateBookClickListener(this));
		dictBar = new DictBar(this);
		ImageButton listSynchronizeButton = (ImageButton) findViewById(R.id.review_list_syncButton);
		listSynchronizeButton.setOnClickListener(new SyncBookClickListener(this));
		ImageButton listSettingsButton = (ImageButton) findViewById(R.id.review_list_setupButton);
		listSettingsButton.setOnClickListener(new OpenBookSetupListener(this));
		ImageButton wordManagerButton = (ImageButton) findViewById(R.id.review_bookdetail_managerbutton);
		wordManagerButton.setOnClickListener(new OpenWordManagerListener(this));
		ImageButton reviewButton = (ImageButton) findViewById(R.id.review_bookdetail_reviewbutton);
		reviewButton.setOnClickListener(new ReviewStartListener(this));
		listRadio = (RadioButton)findViewById(R.id.review_detail_listRadio);
		listRadio.setOnCheckedChangeListener(new ListModeCheckListener(this));
		cardRadio = (RadioButton)findViewById(R.id.review_detail_cardRadio);
		cardRadio.setOnCheckedChangeListener(new CardModeCheckListener(this));
		Intent intent =getIntent();
		// getExtras() must not be null here. A missing floatDictStart key reads as 0, so no
		// service is bound.
		int floatDict = intent.getExtras().getInt("floatDictStart");
		if(floatDict == 1){
			Intent i = new Intent(this, RemwordService.class);
			bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);					
		}	
	}
	

	@Override
	protected void onDestroy() {
		// boundService is checked for null because it is set only once the connection is up. The
		// service gets its notification and timer back before the reference is dropped.
		if(boundService != null){
			boundService.showNotification();
			boundService.startTimer();
			boundService = null;
		}
		// The same extra as in onCreate decides whether to unbind, because unbindService throws
		// IllegalArgumentException for a connection that was never bound.
		if(getIntent().getExtras().getInt("floatDictStart") == 1){
			unbindService(serviceConnection);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the lookup panel. Next it flips from the detail page to the list with
		// the right-slide animations. Only when neither applies does it get the default behavior.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (dictBar.isPanelVisible()) {				
				dictBar.hidePanel();
				return true;
			} else if (detailShowing) {
				flipper.setInAnimation(slideRightIn);
				flipper.setOutAnimation(slideRightOut);
				flipper.showPrevious();
				detailShowing = false;
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
