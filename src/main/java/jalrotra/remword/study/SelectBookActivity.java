/*
 * Lets the user pick a textbook: onCreate starts a CatalogLoadCallback that fetches the book list
 * from the server, and the screen holds two ListViews and a ViewFlipper. detailShown marks the
 * second view as showing, and coverCache maps string keys to byte arrays for this activity's
 * lifetime.
 */
package jalrotra.remword.study;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.ViewFlipper;

import java.util.HashMap;

import jalrotra.remword.R;

public class SelectBookActivity extends Activity {
	ListView groupList,bookList;
	ViewFlipper flipper;
	private String currentGroup = null;
	boolean detailShown = false;
	HashMap<String, byte[]> coverCache = new HashMap<String, byte[]>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择课本");
		setContentView(R.layout.lessonbookgroup);
		flipper = (ViewFlipper)findViewById(R.id.lbg_flipper);
		groupList = (ListView)findViewById(R.id.lbg_grouplist);
		bookList = (ListView)findViewById(R.id.lbg_booklist);
		
		String url = "t=list";
		CatalogLoadCallback callback = new CatalogLoadCallback(this,this,"book",url,"正在从网络读取课本列表...");
		callback.start();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean ret = false;
    	if ( (keyCode == KeyEvent.KEYCODE_BACK) && ( event.getRepeatCount() == 0 ) ) { 
    		// Back from the second view flips to the previous one without an animation; otherwise
    		// the default back handling runs.
    		if(detailShown) {
    			flipper.showPrevious();
    			detailShown = false;
    			ret = true;
    		}
        } 
        if(!ret) ret = super.onKeyDown(keyCode, event);
    	
        return ret;
    }	
}
