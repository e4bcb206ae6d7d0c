/*
 * Number listening drill: the user sets a range, language, pause and repeat count, and the start
 * button's NumberListenToggleListener drives playNumber. Each round picks a number, loads its
 * audio from ListenNumberDb or the server's "sound" service, posts UpdateCountRunnable, and plays
 * the audio with a PlayNumberCallback that starts the next round. The playing flag keeps the loop
 * going, and idle marks that no round is pending. A DictBar handles lookups, results and Back, and
 * LogDb records entering and leaving.
 */
package jalrotra.remword;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Random;

import jalrotra.remword.db.ListenNumberDb;
import jalrotra.remword.db.LogDb;

public class NumberListenActivity extends Activity {

	EditText fromEdit;
	EditText toEdit;
	Spinner timespanSpinner;
	Spinner timesSpinner;
	Spinner languageSpinner;
	ImageButton startButton;
	CheckBox randomOrderCheckBox;
	TextView displayText;
	
	/**
	 * The last number played. Sequential mode advances from it, and it starts at 0 before the
	 * first round.
	 */
	int currentNumber;
	
	private DictBar resultHandler;
	
	
	private Random random = new Random();
	
	/**
	 * playing is the request to keep going, and idle is set to true whenever a round ends without
	 * scheduling another one.
	 */
	boolean playing = false;
	
	boolean idle = true;
	
	
	/**
	 * Called again from PlayNumberCallback after each playback, so it loops until playing is cleared
	 * or a fetch fails.
	 */
	final void playNumber( int from, int to, String lang, int repeatTimes, boolean randomOrder, int delayMillis ){
		
		
		// Random mode picks from [from, to], both ends included; to < from makes nextInt throw.
		if( randomOrder )
			currentNumber = random.nextInt( to - from + 1 ) + from;
		else{
			// Sequential mode wraps past the top: with from 1 and to 3, 3 becomes 4, which is
			// greater than to, so it resets to 1.
			currentNumber++;
			if( currentNumber > to )
				currentNumber = from;
		}
		
		byte[] mp3 = null;		
		
		// Checks the local database first. The server is asked only on a miss, and the returned
		// bytes are stored so the same number and language are not fetched again.
		mp3 = ListenNumberDb.findSound(String.valueOf(currentNumber), lang, this);
		
		if( mp3 == null ){
			// The number is sent as decimal text after the language code, so 42 is sent as
			// text=42.
			String params = "l=" + lang + "&text=" + String.valueOf(currentNumber);
			mp3 = RemwordHelper.fetchBytesFromServer( this, "sound", params, null);
			if( mp3 != null )
				ListenNumberDb.insertNumber(String.valueOf(currentNumber), lang, mp3, this);
		}
		
		
		// playing is checked after the fetch, so a stop that came during a slow download ends the
		// loop here without playing.
		if( playing ){
			if( mp3 != null ){
				
				runOnUiThread( new UpdateCountRunnable(this) );
				
				// The 300 ms start delay and the timespan gap come before PlayNumberCallback plays
				// the next number.
				RemwordHelper.playAudio(mp3, 
						"mp3", 
						300, repeatTimes, 
						new PlayNumberCallback( this, from, to, lang, repeatTimes, randomOrder, delayMillis ) );
			}
			else{
				
				// A failed fetch ends the loop: both flags are reset before the error is shown on
				// the UI thread.
				idle = true;
				
				playing = false;
				
				runOnUiThread( new ShowErrorRunnable(this) );

			}
		}
		else 
			idle = true;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
		// Routes results the same way as BaseActivity: code 100 goes to handleIntent and code 5 to
		// handleVoiceResult, and results other than RESULT_OK are dropped.
		if( resultCode == RESULT_OK ){
			if( requestCode == 100 )
				resultHandler.handleIntent(data);				
			else if( requestCode == 5 ){
				resultHandler.handleVoiceResult(data);			
			}
				
		}
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView( R.layout.numberlistener );
		
		this.setVolumeControlStream( AudioManager.STREAM_MUSIC );
		
		
		fromEdit = (EditText)findViewById( R.id.nl_from );
		toEdit = (EditText)findViewById( R.id.nl_to );
		displayText = (TextView)findViewById( R.id.nl_display );
		
		randomOrderCheckBox = (CheckBox)findViewById( R.id.nl_checkbox );
		// Random order is on by default.
		randomOrderCheckBox.setChecked( true );
		
		timespanSpinner = (Spinner)findViewById( R.id.nl_timespan );
		timesSpinner = (Spinner)findViewById( R.id.nl_times );
		languageSpinner = (Spinner)findViewById( R.id.nl_language );
		
		startButton = (ImageButton)findViewById( R.id.nl_startButton );
		
		
		//language setting
		ArrayAdapter<String> languageAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		languageAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		languageAdapter.add("英语");
		languageAdapter.add("日语");
		languageAdapter.add("韩语");
		languageAdapter.add("汉语");
        languageSpinner.setAdapter( languageAdapter );
        //--end
        
        languageSpinner.setSelection( 0 );

        
      //timespan setting
		ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		timeAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		
        timeAdapter.add("1秒");
        timeAdapter.add("2秒");
        timeAdapter.add("3秒");
        timeAdapter.add("4秒");
        timeAdapter.add("5秒");
        timespanSpinner.setAdapter( timeAdapter );
        
        
        // The pause spinner starts at index 2 of its five entries, while the language and repeat
        // spinners start at index 0.
        timespanSpinner.setSelection( 2 );
        //--end
        
        
      //times setting
		ArrayAdapter<String> timesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		timesAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
        timesAdapter.add("1次");
        timesAdapter.add("2次");
        timesAdapter.add("3次");
        timesSpinner.setAdapter( timesAdapter );
        
        
        timesSpinner.setSelection( 0 );
        //--end
		
        
        startButton.setOnClickListener( new NumberListenToggleListener(this) );
        
        
		resultHandler = new DictBar( this );
		
		LogDb ldb = LogDb.getInstance();
		ldb.addLog( this, "进入数字听力", "" );
	}
	
	@Override 
	public void onDestroy(){
		
		// Clearing playing stops the loop: the next round that reaches the check sets idle instead
		// of playing.
		playing = false;
		
		LogDb ldb = LogDb.getInstance();
		ldb.addLog( this, "退出数字听力", "" );
		
		ListenNumberDb.close();
		
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first Back press, a visible DictBar panel is hidden and the key is consumed.
        // Otherwise the activity finishes, and the event still goes on to super.
        if( keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0 )
        	if( resultHandler.isPanelVisible() ){
        		resultHandler.hidePanel();
        		return true;
        	}
        	else
        		finish();
        	
        return super.onKeyDown(keyCode, event);
   }
	
}
