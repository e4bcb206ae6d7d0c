/*
 * Main sentence-library screen: a list of the libraries registered for the user, a detail page
 * reached through a ViewFlipper, and actions to create, sync, configure and open a library.
 * Listener classes built with this activity set selectedIndex and showingDetail and call
 * openSentList, syncLibrary and refreshDetail, which read libs at selectedIndex. Syncing posts the
 * local sentences through SentenceSyncTask. Its result handler updates SentenceDb, reloads this
 * list and may open the sentence list.
 */
package jalrotra.remword.sentlib;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import jalrotra.remword.DictBar;
import jalrotra.remword.R;
import jalrotra.remword.RegisterStore;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.db.BookItem;
import jalrotra.remword.db.Sentence;
import jalrotra.remword.db.SentenceDb;

/**
 * 此Activity以列表形式列出用户所选择的句库（通过{@link SentLibAdapter}实现），
 * 显示当前句库的信息，并可新建、同步与设置句库，或者打开句库中的句子列表。
 */
public class SentenceLibraryActivity extends Activity {

  SentLibAdapter libAdapter;

  /**
   * Rebuilt by loadLibraries; selectedIndex indexes into it, and SentenceSyncTask reads it after
   * the network reply.
   */
  ArrayList libs;
  private ListView libList;
  
  //以下是用于支持xml动画的组件
  ViewFlipper flipper;
  Animation slideLeftIn;
  Animation slideLeftOut;
  private Animation slideRightIn;
  private Animation slideRightOut;

  /**
   * 打开当前选中句库的句子列表。
   */
  final void openSentList() {
    // Needs selectedIndex to point at a library; request code 0 is how onActivityResult recognises
    // the return from the sentence list.
    Intent intent=new Intent();
    Bundle bundle=new Bundle();
    bundle.putString("libid", ((BookItem)libs.get(selectedIndex)).id);
    intent.putExtras(bundle);
    intent.setClass(SentenceLibraryActivity.this,SentListActivity.class);
    startActivityForResult(intent,0);
  }
  
  /**
   * 同步当前选择的句库
   */
  final void syncLibrary(LibraryHolder holder) {
    //获取当前选择的句库
    BookItem selectedLib=(BookItem)libs.get(selectedIndex);

    //获取该句库内的所有句子
    ArrayList sents=SentenceDb.getInstance().listSentences(this, selectedLib.id);

    // Each local sentence goes out as an object with "id", "en" and "cn"; a JSON error stops
    // adding items, and the array built so far is still sent.
    JSONArray array=new JSONArray();
    try {
      for (int i = 0; i < sents.size(); i++) {
        JSONObject item = new JSONObject();
        item.put("id", ((Sentence) sents.get(i)).sentId);
        item.put("en", ((Sentence) sents.get(i)).text);
        item.put("cn", ((Sentence) sents.get(i)).translation);

        array.put(item);
      }
    } catch (Exception e) {
    }

    // The query carries the library id, its last sync time, the current time, the local sentence
    // count and the credentials, and the sentence array is the request body. holder becomes the
    // task's tag, which onResult uses to open the sentence list after syncing; null skips that
    // step.
    SentenceSyncTask sst=new SentenceSyncTask(
      SentenceLibraryActivity.this, 
      SentenceLibraryActivity.this, 
      "sentencesync", 
      "t=content&id="+selectedLib.id
        +"&lastsynctime="+selectedLib.lastSyncTime
        +"&currenttime="+RemwordHelper.encodedTimestamp()+
        "&localnum="+
        SentenceDb.getInstance().countSentences(selectedLib.id,this)+
        RemwordHelper.credentialsQueryString(SentenceLibraryActivity.this),
        array.toString().getBytes(),
        "正在同步句库...",
        holder);
    sst.start();
  }

  /**
   * 按SentenceDb中存储的顺序加载用户已登记的句库。
   */
  final void loadLibraries() {
    // Keeps SentenceDb's order but drops libraries not registered in RegisterStore, so a list
    // index can differ from a stored position.
    ArrayList libraries=SentenceDb.getInstance().listLibraries(this);
    libs=new ArrayList();
    for (int i=0;i<libraries.size();i++) 
      if (RegisterStore.hasSentence(
              this, ((BookItem)libraries.get(i)).id))
        libs.add(libraries.get(i));
    // A new adapter on each call; selectedIndex is not reset, so it now indexes the rebuilt list.
    libAdapter=new SentLibAdapter(SentenceLibraryActivity.this,SentenceLibraryActivity.this,libs);
    libList.setAdapter(libAdapter);
  }

  /**
   * 该方法在选择的句库发生改变或者当句库内句子条数发生变化时被调用，用于刷新句库信息。
   */
  final void refreshDetail() {
    // -1 means nothing is selected, and the detail views are left unchanged.
    if (selectedIndex != -1) {
      BookItem item = (BookItem) libs.get(selectedIndex);

      ((TextView) findViewById(R.id.sentlib_detail_bookname)).setText(
          item.name);

      ((TextView) findViewById(R.id.sentlib_detail_capacity)).setText(
          Html.fromHtml("句库容量: <font color=#2582be>" + item.capacity + "</font>"));

      // The current count is queried on each refresh, while capacity and last sync time come from
      // the loaded BookItem.
      int count = SentenceDb.getInstance().countSentences(item.id, this);

      ((TextView) findViewById(R.id.sentlib_detail_current)).setText(
          Html.fromHtml("当前收藏: <font color=#2582be>" + count + "</font>"));

      ((TextView) findViewById(R.id.sentlib_detail_need)).setText(
          Html.fromHtml("需要复习: <font color=#2582be>0</font>"));

      ((TextView) findViewById(R.id.sentlib_detail_lastsync)).setText(
          Html.fromHtml("上次同步: <font color=#2582be>" + item.lastSyncTime + "</font>"));
    }
  }
  
  /**
   * 当前句库是否处于显示句库明细状态。
   */
  boolean showingDetail = false;
  /**
   * 当前在名为<code>libs</code>的ArrayList中选中的句库下标
   * @see #libs
   */
  int selectedIndex = -1;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Dictionary results (codes 100 and 5) return early. On a RESULT_OK return from the sentence
    // list (code 0), a sync without holder starts when the "sentlibsetting_AutoSync" preference,
    // the key of the setup screen's check box, is on, so no list is reopened. Every other path,
    // cancelled results included, reloads the list and the detail.
    if (resultCode == RESULT_OK){
      if (requestCode==100) {
        helper.handleIntent(data);
        return;
      }
      if (requestCode == 5){
        helper.handleVoiceResult(data);
        return;
      }
      if (requestCode == 0){
        //句库内容被修改
        SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(SentenceLibraryActivity.this);
        if (pref.getBoolean("sentlibsetting_AutoSync",false)){
          syncLibrary(null);
        }
      }
    }
    loadLibraries();
    refreshDetail();
  }
  
  private DictBar helper;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    
    setContentView(R.layout.sent_lib);
    
    //加载xml动画
    slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
    slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
    slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);  
    slideRightOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
    
    flipper=(ViewFlipper)findViewById(R.id.sl_flipper);
    
    libList=(ListView)findViewById(R.id.sl_liblist);
    libList.setOnItemClickListener(new LibItemClickListener(SentenceLibraryActivity.this));
    
    //初始化词典Helper
    helper = new DictBar(this);
    
    loadLibraries();
    
    ImageButton createButton=(ImageButton)findViewById(R.id.sl_liblist_createButton);
    createButton.setOnClickListener(new CreateLibClickListener(SentenceLibraryActivity.this));
    
    ImageButton syncButton=(ImageButton)findViewById(R.id.sentlib_list_syncButton);
    syncButton.setOnClickListener(new RefreshClickListener(SentenceLibraryActivity.this));
    
    ImageButton setupButton=(ImageButton)findViewById(R.id.sentlib_list_setupButton);
    setupButton.setOnClickListener(new LibSetupClickListener(SentenceLibraryActivity.this));
    
    ImageButton sentListButton=(ImageButton)findViewById(R.id.sentlib_list_startbutton);
    sentListButton.setOnClickListener(new OpenSentListClickListener(SentenceLibraryActivity.this));
  }
  
  /**
   * 捕捉实体键盘的返回按钮事件，以便实现返回操作。
   */
  @Override 
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back closes the dictionary panel first, then flips from the detail page back to the list;
    // only when neither applies does the default handling run.
    if (keyCode == KeyEvent.KEYCODE_BACK
        && event.getRepeatCount() == 0) {
      
      // 如果正在显示词典助手，则退出词典助手的显示
      if (helper.isPanelVisible()){
        helper.hidePanel();
        return true;
      }
      
      //如果当前显示的是句库明细，则点按返回后重回到句库列表
      if (showingDetail) {
        flipper.setInAnimation( slideRightIn);  
        flipper.setOutAnimation(slideRightOut);
        flipper.showPrevious();
        showingDetail = false;
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }
}
