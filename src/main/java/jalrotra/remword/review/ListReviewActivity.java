/*
 * Lists the words of one book that are due for review. The book id and list position come from the
 * intent extras. The page size is read from the book's stored score. When nothing is due, a dialog
 * is shown and its button uses FinishConfirmListener. On back, the book id and position go back to
 * the caller, unless the dictionary bar panel is open, in which case it is hidden instead.
 */
package jalrotra.remword.review;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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
import jalrotra.remword.db.ReviewDatabase;

public class ListReviewActivity extends Activity
{
	
	private ImageButton forgetButton;
	ReviewListAdapter adapter;
	ListView listView;
	DictBar dictBar;
	String bookId;
	/**
	 * -1 means no row is selected.
	 */
	int selectedIndex = -1;
	int position;
	/**
	 * The default of 20 is replaced in onCreate by the book's score.
	 */
	int pageSize = 20;
	int speakMode = 1;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(resultCode == RESULT_OK)
		{
			// Request 100 carries a dictionary lookup and request 5 a voice result; both are
			// passed on to the dictionary bar.
			if(requestCode == 100)
			{
				dictBar.handleIntent(data);
			}
			else if(requestCode == 5)
			{
				dictBar.handleVoiceResult(data);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list_review);
		
		Bundle b = getIntent().getExtras();
		bookId = b.getString("bookid");
		position = b.getInt("position");
		
		listView = (ListView)findViewById(R.id.lr_list);
		forgetButton = (ImageButton)findViewById(R.id.lr_forget);
		forgetButton.setOnClickListener(new ReviewWordsClickListener(this));
		
		dictBar = new DictBar(this);
		
		//一页显示多少。从词典数据库那个类读它的本子的Score，然后直接用！
		pageSize = ReviewDatabase.getInstance().getNewWordBookInfo(bookId, this).score;
		
		// The adapter is only created when this list is non-empty, so adapter stays null
		// otherwise.
		ArrayList words = ReviewDatabase.getInstance().getAllNeedReviewWords(bookId, pageSize, this);
		
		//只有在有生词需要复习的情况下才干活，否则ListView就啥都没有了，光是个标题栏.
		if(words.size() > 0)
		{
			adapter = new ReviewListAdapter(this, this, words);
			listView.setAdapter(adapter);
		}
		else
		{
			(new AlertDialog.Builder(this)).setTitle("系统提示").setMessage("您没有需要复习的生词！").setPositiveButton("确定", new FinishConfirmListener(this)).show();
		}
		
		//读话唠模式
		this.speakMode = PreferenceManager.getDefaultSharedPreferences(this).getInt("remword_listreview_speakmode", 1);
		// The volume keys then change media volume, which is the stream used for spoken words.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, 0, 0, "语音设置").setOnMenuItemClickListener(new VoiceSettingsMenuListener(this));
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			// A null or hidden dictionary bar lets back close the screen with the result; an open
			// panel takes the first back press.
			if(dictBar == null || dictBar.isPanelVisible() == false)
			{
				//返回词本编号和位置
				Bundle b = new Bundle();
				b.putString("bookid", bookId);
				b.putInt("position", position);
				this.setResult(RESULT_OK, getIntent().putExtras(b));
				finish();
			}
			else
			{
				dictBar.hidePanel();
				// Returning true consumes the key, so the screen stays open.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
