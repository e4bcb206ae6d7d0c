/*
 * Quick dictionary window that opens with the clipboard text placed in a DictBar search box.
 * Activity results and the Back key are sent to that DictBar. A tap on the container closes the
 * window through FinishClickListener, and a review button is shown only when ReviewDatabase
 * reports words due.
 */
package jalrotra.remword;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import jalrotra.remword.db.ReviewDatabase;

public class FloatDictActivity extends Activity {
	
	private DictBar resultHandler;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
		// Routes results the same way as BaseActivity: code 100 goes to handleIntent and code 5 to
		// handleVoiceResult, and only on RESULT_OK.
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
		setContentView(R.layout.floatdict);
		
		//试图中转
		RemwordHelper.useProxy = PreferenceManager.getDefaultSharedPreferences(FloatDictActivity.this).getBoolean("remword_useCMWAPProxy", false );
		
		resultHandler = new DictBar( this );
		
		// The hardware volume keys then adjust the music stream used for playback.
		this.setVolumeControlStream( AudioManager.STREAM_MUSIC );
		
		findViewById( R.id.floatdict_container ).setOnClickListener( new FinishClickListener(this) );
		
		
		
		Button reviewWordBeginButton = (Button)findViewById( R.id.floatdict_reviewButton );
		
		
		reviewWordBeginButton.setOnClickListener( new FloatDictOpenListener(this) );

		int wordcount = ReviewDatabase.getInstance().getNeedReviewWordsCount( this );
		
		// A count of zero or less sets the button to GONE, so it takes up no layout space.
		if( wordcount > 0 )	
			reviewWordBeginButton.setVisibility( View.VISIBLE );
		else
			reviewWordBeginButton.setVisibility( View.GONE );
		
		resultHandler.textBox.requestFocus();
		
		ClipboardManager clipboard = (ClipboardManager)getSystemService( Context.CLIPBOARD_SERVICE );
        
        
		// The clipboard is read once, when the window is created, after the text box has taken
		// focus.
		resultHandler.setSearchText( clipboard.getText() );
		
		
		
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0 ) {
        	// The first Back press hides a visible panel; otherwise Back goes on to super and
        	// closes the window.
        	if( resultHandler.isPanelVisible() ){
        		resultHandler.hidePanel();
        		handled = true;
        	}
        }

        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
   }
	
}
