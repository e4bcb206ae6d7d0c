/*
 * Pop-up word lookup window. onCreate sizes the window from the launch extras, wires up the
 * buttons and then calls lookupWord for the query text. lookupWord reads the word cache or starts
 * a LookupThread, and showWordDetails fills the panel, may autoplay the pronunciation and gets the
 * explanation image from ExplainCache or an ExplainImageLoadThread. wordEntry and imageData are
 * the state shared by these steps, and each helper thread and listener is handed this activity.
 * onDestroy closes the four database singletons.
 */
package jalrotra.remword;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import jalrotra.remword.db.CacheManager;
import jalrotra.remword.db.ExplainCache;
import jalrotra.remword.db.ImageRecord;
import jalrotra.remword.db.ReviewDatabase;
import jalrotra.remword.db.SoundCache;

public class FBReaderPluginActivity extends Activity {

	AutoCompleteTextView searchText;
	LinearLayout loadingBar;
	TextView wordText;
	TextView pronText;
	ImageView explainImage;
	TextView explainText;
	WordItem wordEntry;
	byte[] imageData;
	LinearLayout explainPanel;
	LinearLayout loadingImage;
	ArrayList<WordInfo> bookList;
	LinearLayout buttonPanel;
	JSONObject jsonResult;
	private ImageButton searchButton;
	private ImageButton addWordbookButton;
	private ImageButton soundButton;
	
	TextView freqText;
	
	int selectedIndex = 0;
	
	final void lookupWord(){
		
		// The old definition, buttons and image are hidden first, so they are not on screen while
		// a new lookup runs.
		explainPanel.setVisibility( View.GONE );
		buttonPanel.setVisibility( View.GONE );
		explainImage.setVisibility( View.GONE );
		
		// On a cache miss a LookupThread fetches the word in the background and the loading bar
		// shows until then.
		wordEntry = CacheManager.getInstance().getWord( searchText.getText().toString(), this );
		if( wordEntry != null )
			showWordDetails();
		else{
			loadingBar.setVisibility( View.VISIBLE );
			LookupThread thread = new LookupThread( this );
			thread.start();
		}
	}
	
	/**
	 * Requires wordEntry to be set, since it reads the id, pronunciation, definition and JSON data
	 * directly.
	 */
	final void showWordDetails(){
		
		wordText.setVisibility( View.VISIBLE );
		explainPanel.setVisibility( View.VISIBLE );
		freqText.setVisibility( View.VISIBLE );
		
		wordText.setText( wordEntry.getId() );
		
		pronText.setText( wordEntry.getPronunciation() );
		explainText.setText( wordEntry.getDefinition() );
		
		// A word with no "freq" value defaults to 1000000, which gives zero stars.
		int freq = 1000000;
		if( wordEntry.getData().has("freq") )
			freq = wordEntry.getData().optInt("freq" );
		
		float freqStars = 0f; 
		
		// Stars fall in a straight line from 10 at freq 0 to 0 at 20000. For example, freq 5000
		// gives (20000 - 5000) / 2000 = 7.5, shown as 7 after the int cast.
		if( freq <= 20000 )
			freqStars = (20000f - freq) / 2000f;
		else
			freqStars = 0f;
		
		freqText.setText("常见度：" + (int) freqStars + "星");
		
		buttonPanel.setVisibility( View.VISIBLE );
		
		
		// The previous bitmap is cleared before the image lookup, so the old word's picture is not
		// shown while the new one loads.
		explainImage.setImageBitmap( null );
		explainImage.setVisibility( View.GONE );
		
		// Uses the same "remword_plugin_autoSoundCheckBox" preference that onCreate uses to set
		// the checkbox, with false as the default.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( this );
		boolean pronAutoPlayBox = pref.getBoolean("remword_plugin_autoSoundCheckBox", false );
		if( pronAutoPlayBox )
			playPronunciation();
		
		imageData = null;
		ImageRecord ir = ExplainCache.getInstance().getImage( wordEntry.getId(), this );
		if( ir != null )
			imageData = ir.data;
		
		// On a cache miss an ExplainImageLoadThread loads the image while the loading indicator
		// shows.
		if( imageData == null ){
			loadingImage.setVisibility( View.VISIBLE );
			new ExplainImageLoadThread( this ).start();
		}
		else
			showExplainImage();
		
	}
	
	
	/**
	 * Display is handed to ImageLoadRunnable on the UI thread, so this can be called both from a
	 * background loader and from showWordDetails.
	 */
	final void showExplainImage(){
	
		this.runOnUiThread( new ImageLoadRunnable( this ) );

	}
	
	
	/**
	 * Does nothing without a current word. The "remword_pron" preference picks the sound: true,
	 * the default, selects type 0 and false selects type 1. A missing mp3 id and a sound-cache
	 * miss both start a download thread for the word id instead of playing.
	 */
	final void playPronunciation(){
		
		if( wordEntry != null ){
			byte[] mp3 = null;
			if( wordEntry != null ){
				
				int pronType = 0;
				
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( this );
				boolean ukpron = pref.getBoolean("remword_pron", true );
				if( !ukpron )
					pronType = 1;
				
				String mp3id = wordEntry.getPronMp3Id( pronType );
				if( mp3id != null )
					mp3 = SoundCache.getInstance().getSound( mp3id, this );
			}
			
			// On a sound cache miss PronunciationDownloadThread downloads the audio for the word id.
			if( mp3 != null )
				RemwordHelper.playAudio( mp3, "mp3", 0 , 1);
			else{
				PronunciationDownloadThread thread = new PronunciationDownloadThread( this, wordEntry.getId() );
				thread.start();
				
			}
			
		}
	}
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, since features cannot be requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.plugin);
		
		searchText = (AutoCompleteTextView)this.findViewById( R.id.plugin_searchText );
		
		Bundle b = getIntent().getExtras();
		
		// The caller sets the window height and gravity through EXTRA_HEIGHT and EXTRA_GRAVITY,
		// and a missing key reads as 0. The width is set to fill the parent.
		int height = b.getInt("EXTRA_HEIGHT");
		int gravity = b.getInt("EXTRA_GRAVITY");
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = height;
		lp.gravity = gravity;
		getWindow().setAttributes(lp);
		
		loadingImage = (LinearLayout)this.findViewById( R.id.plugin_loadingImage );
		
		freqText = (TextView)this.findViewById( R.id.plugin_freqText );
		
		// The initial query comes from EXTRA_QUERY and is looked up by the lookupWord call at the
		// end of onCreate.
		searchText.setText( b.getString("EXTRA_QUERY") );
		
		
		
		searchButton = (ImageButton)this.findViewById( R.id.plugin_searchButton );
		
		searchButton.setOnClickListener( new LookupClickListener(this) );
		
				
		addWordbookButton = (ImageButton)this.findViewById( R.id.plugin_addnewwordbookButton );
		addWordbookButton.setOnClickListener( new AddWordClickListener(this) );
		
		
		soundButton = (ImageButton)this.findViewById( R.id.plugin_soundButton );
		soundButton.setOnClickListener( new SoundClickListener(this) );
		
		CheckBox pronAutoPlayBox = (CheckBox)this.findViewById( R.id.plugin_autoSoundCheckBox );
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( this );
		pronAutoPlayBox.setChecked( pref.getBoolean("remword_plugin_autoSoundCheckBox", false ) );
		pronAutoPlayBox.setOnCheckedChangeListener( new AutoSoundListener(this) );
		
		
		
		
		// Suggestions come from the word index held by the application object, so the cast
		// requires the application to be a RemwordApplication.
		RemwordApplication application = (RemwordApplication)getApplication();
		SuggestAdapter adapter = new SuggestAdapter( this , application.getWordIndex() );
		
		searchText.setAdapter( adapter );

		
		loadingBar = (LinearLayout)this.findViewById( R.id.plugin_loadingBar );
		
		
		explainPanel = (LinearLayout)this.findViewById( R.id.plugin_explain );
		
		explainText = (TextView)this.findViewById( R.id.plugin_explainText );
		pronText = (TextView)this.findViewById( R.id.plugin_pronText );
		wordText = (TextView)this.findViewById( R.id.plugin_wordText );
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");
		pronText.setTypeface( face );
		
		explainImage = (ImageView)this.findViewById( R.id.plugin_explainImage );
		
		buttonPanel = (LinearLayout)this.findViewById( R.id.plugin_buttonPanel );
		
		// Runs last because lookupWord and showWordDetails use the views found above.
		lookupWord();
		
		
	}
	@Override
	protected void onDestroy() {
		
		//关闭数据库
		ReviewDatabase.getInstance().close();
		// The review, word cache, sound cache and explanation-image databases are all closed when
		// the pop-up is destroyed.
		CacheManager.getInstance().closeDatabase();
		SoundCache.getInstance().closeDatabase();
		ExplainCache.getInstance().closeDatabase();
		
		super.onDestroy();
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Any touch release that no child view consumed finishes the activity, which closes the
		// pop-up.
		if( event.getAction() == MotionEvent.ACTION_UP )
			finish();
		
		return super.onTouchEvent(event);
	}
	
	
	
	
	
	
	
	
	
}
