/*
 * Shows one page of new words from a lesson book in a list, fetched from LessonBookDb in stored or
 * random order according to the book's randomLearn flag and its page size. When no word is left, a
 * dialog reports the book as finished instead of filling the list. reloadLessons repeats the same
 * fetch for later pages, while the back key and result codes 100 and 5 are routed to a DictBar.
 */
package jalrotra.remword.study;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;

import jalrotra.remword.DictBar;
import jalrotra.remword.R;
import jalrotra.remword.db.LessonBookDb;

public class ListStudyActivity extends Activity {
	DictBar resultHandler;
	private ListView listView;
    StudyListAdapter adapter;
    
	private ImageButton forgetButton;
	String bookId;
	private boolean randomOrder;
    int selectedIndex = -1;
    /**
     * Default only; onCreate replaces it with the book's stored page size before the first fetch.
     */
    private int pageSize = 20;
    int speakMode = 1;
    int currentIndex;
    boolean active = false;
    
	final void reloadLessons() {
		ArrayList lbks = LessonBookDb.getInstance().getNewWords(bookId,randomOrder,pageSize, this);
		if(lbks.size()>0) {
			adapter = new StudyListAdapter(this,this,lbks);
			listView.setAdapter(adapter);
            // Only a hint to the VM to collect garbage after the adapter is replaced.
            System.gc();
		} else {
			// Empty page: this dialog confirms through ReturnBookListener, while onCreate uses
			// CancelFinishListener for the same case.
			new AlertDialog.Builder(this)
		    .setTitle("系统提示")
		    .setMessage("本册课程已经学完！")
		    .setPositiveButton("确定",new ReturnBookListener(this))
	        .show();
		}
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if(requestCode==100) {
				resultHandler.handleIntent(data);
			} else if(requestCode==5) {
				resultHandler.handleVoiceResult(data);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list_review);
		
        Bundle bundle = getIntent().getExtras();
        bookId = bundle.getString("bookid");

		listView = (ListView) findViewById(R.id.lr_list);  
		forgetButton = (ImageButton)findViewById(R.id.lr_forget);
		forgetButton.setOnClickListener(new AddToWordBookClickListener(this));
        resultHandler = new DictBar(this);

        randomOrder = (LessonBookDb.getInstance().getLessonBook(bookId, this).randomLearn==1);
        pageSize = LessonBookDb.getInstance().getPageSize(bookId, this);
        
        ArrayList lbks = LessonBookDb.getInstance().getNewWords(bookId,randomOrder,pageSize, this);
        if(lbks.size()>0) {
			adapter = new StudyListAdapter(this,this,lbks);
			listView.setAdapter(adapter);
		} else {
			new AlertDialog.Builder(this)
		    .setTitle("系统提示")
		    .setMessage("本册课程已经学完！")
		    .setPositiveButton("确定",new CancelFinishListener(this))
	        .show();
		}
        SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to 1 when the preference was never saved.
        speakMode = preferences.getInt("remword_liststudy_speakmode", 1);
        // Volume keys on this screen then change the music stream rather than the ringer.
        setVolumeControlStream( AudioManager.STREAM_MUSIC );
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "语音设置").setOnMenuItemClickListener(new VoiceSettingMenuListener(this));
		return super.onCreateOptionsMenu(menu);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean ret = false;
    	// Back closes an open dictionary panel first; otherwise the default handling runs.
    	if ( (keyCode == KeyEvent.KEYCODE_BACK) && ( event.getRepeatCount() == 0 ) ) { 
        	if(resultHandler.isPanelVisible()) {
        		resultHandler.hidePanel();
        		ret = true;
        	}
        } 
        if(!ret) ret = super.onKeyDown(keyCode, event);
    	
        return ret;
    }	
}
