/*
 * Shared activity base that sends activity results and the Back key to an optional DictBar held in
 * resultHandler. While that field is null, both fall through to the default Activity behavior.
 */
package jalrotra.remword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public class BaseActivity extends Activity{

	protected DictBar resultHandler;
	
	
	/**
	 * Request code 100 goes to handleIntent and code 5 to handleVoiceResult; any other code, a
	 * result other than RESULT_OK, or a null resultHandler is ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if( resultCode == RESULT_OK && resultHandler != null ){
			if( requestCode == 100 )
				resultHandler.handleIntent(data);				
			else if( requestCode == 5 ){
				resultHandler.handleVoiceResult(data);			
			}
				
		}
	}
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the first Back event counts, so the repeats of a held key neither hide the panel
        // twice nor close the activity. A visible panel is hidden first, and the next Back press
        // reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0 ) {
        	if( resultHandler != null && resultHandler.isPanelVisible() ){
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
