/*
 * Lists the sentences of one library, whose id arrives in the "libid" extra, and rebuilds the list
 * when a child screen returns. SentItemClickListener and AddSentenceClickListener receive this
 * activity, and getSentences gives the ids in display order. A DictBar takes dictionary and voice
 * results and the back key first.
 */
package jalrotra.remword.sentlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;

import jalrotra.remword.DictBar;
import jalrotra.remword.R;
import jalrotra.remword.db.Sentence;
import jalrotra.remword.db.SentenceDb;

public class SentListActivity extends Activity {
  private ListView listView;
  
  //当前显示的句库的ID
  String libId;
  
  private SentListAdapter sentAdapter;
  ArrayList sentList;
  /**
   * 加载句库中的句子
   */
  private void loadSents() {
    // Replaces sentList and the adapter on each load, so getSentences reflects the latest load.
    sentList=SentenceDb.getInstance().listSentences(this, libId);
    sentAdapter=new SentListAdapter(SentListActivity.this,SentListActivity.this,sentList);
    listView.setAdapter(sentAdapter);
  }
  
  final String[] getSentences() {
    // Ids follow list order, so a row index is also an index into this array, the form
    // SentViewActivity reads from its "sents" and "position" extras.
    String[] result=new String[sentList.size()];
    for (int i=0;i<sentList.size();i++)
      result[i]=((Sentence)sentList.get(i)).sentId;
    return result;
  }
  
  private ImageButton createButton;
  private DictBar helper;
  
  @Override
  protected void onActivityResult(int requestCode,int resultCode,Intent data) {
    // Codes 100 and 5 go to the dictionary bar and return early; every other result, cancelled
    // ones included, reloads the sentences.
    if (resultCode==RESULT_OK) {
    	if (requestCode==100) {
    		helper.handleIntent(data);
    		return;
    	}
        if (requestCode == 5){
        	helper.handleVoiceResult(data);
        	return;
        }
    }
    loadSents();
  }
    
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.sent_sent_list);
    listView=(ListView)findViewById(R.id.sent_sent_list_listview);
    
    //获取当前的句库ID
    libId=getIntent().getExtras().getString("libid");

    //显示句库内的句子
    loadSents();
    
    //添加列表框的监听器
    listView.setOnItemClickListener(new SentItemClickListener(this));
        
    createButton=(ImageButton)findViewById(R.id.sent_sent_list_createButton);
    createButton.setOnClickListener(new AddSentenceClickListener(this));
    
    //初始化词典工具条
    helper = new DictBar(this);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK
        && event.getRepeatCount() == 0) {
    	  	  // An open dictionary panel is closed and the key consumed. Otherwise RESULT_OK is
    	  	  // set before the default back handling finishes the screen. That lets
    	  	  // SentenceLibraryActivity, which opened it with request code 0, reload and auto-sync
    	  	  // if enabled.
    	  	  if (helper.isPanelVisible()){
    	  		  helper.hidePanel();
    	  		  return true;
    	  	  }
      //告知SentenceLibraryActivity重新加载句库
      setResult(RESULT_OK);
    }
    return super.onKeyDown(keyCode, event);
  }

}
