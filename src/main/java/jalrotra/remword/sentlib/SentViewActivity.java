/*
 * Full-screen viewer that shows one sentence at a time and lets the user swipe through the id
 * array from the "sents" extra, starting at "position". Three LinearLayout pages inside a
 * ViewFlipper rotate, and each swipe renders the sentence into the page about to slide in. Button
 * listeners built with this activity toggle English, Chinese and audio through its package-visible
 * fields. playSentSound fetches missing audio through Mp3FetchThread.
 */
package jalrotra.remword.sentlib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import jalrotra.remword.DictBar;
import jalrotra.remword.DelayedCallback;
import jalrotra.remword.R;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.SelectWordView;
import jalrotra.remword.db.Sentence;
import jalrotra.remword.db.SentSoundDb;
import jalrotra.remword.db.SentenceDb;

public class SentViewActivity extends Activity implements GestureDetector.OnGestureListener {
  /**
   * Always the page now shown; the three page fields swap on each swipe, so renderSent and
   * EnToggleListener look views up through this field.
   */
  LinearLayout sentContainer;
  
  //为了支持双扭流动画效果
  private LinearLayout nextPage;
  private LinearLayout previousPage;
  //动画双扭流
  private ViewFlipper viewFlipper;  
  private Animation slideLeftIn;  
  private Animation slideLeftOut;
  private Animation slideRightIn; 
  private Animation slideRightOut;
  private GestureDetector gestureDetector;
  
  private ImageButton soundButton;
  ImageButton playButton;
  ImageButton enButton;
  ImageButton chButton;
  
  /**
   * 保存句库中所有的句子，以方便程序前后浏览。
   */
  String[] sents;
  
  /**
   * 当前显示的句子在<code>sents</code>数组中的位置。
   */
  int position;
  
  private String currentMp3Id="";
  
  /**
   * 当前是否显示英文。
   */
  boolean showEnglish=true;
  /**
   * 当前是否显示中文。
   */
  boolean showChinese=true;
  
  /**
   * 是否正在播放MP3
   */
  boolean playing=false;
  
  /**
   * 播放当前句子的MP3发音，本地没有时从服务器下载。
   */
  static void playSentSound(SentViewActivity activity, DelayedCallback callback) {
    // Looks up the sentence at the current position and keys its sound by soundId, not by sentence
    // id. A missing local sound starts a thread that downloads, caches and then plays it, so in
    // that case playback is asynchronous.
    Sentence sent=SentenceDb.getInstance().findSentence(activity.sents[activity.position], activity);
    byte[] mp3Data=SentSoundDb.getInstance().getSoundData(sent.soundId, activity);
    if (mp3Data==null)
      new Mp3FetchThread(activity, sent.soundId, callback).start();
    else
      RemwordHelper.playAudioBytes(mp3Data, "mp3", 0, callback);
  }
  
  /**
   * 将sents数组中position位置的句子显示出来
   */
  private void renderSent() {
    // Reads position as set by the caller; the swipe handlers keep it between 0 and
    // sents.length-1.
    String sentID=sents[position];
    Sentence sentInfo=SentenceDb.getInstance().findSentence(sentID, this);
    LinearLayout layout=(LinearLayout)sentContainer.findViewById(R.id.sentview_sentContainer);
    // Clears the target page so a reused page does not keep an earlier sentence.
    layout.removeAllViews();
    
    SelectWordView view=new SelectWordView(this);
    // Fixed id that EnToggleListener uses to find this view in the current page; the translation
    // below gets 3289334.
    view.setId(3289333);
    view.setContent(
        sentInfo.text.trim(),
        RemwordHelper.getArialTypeface(this),
        Color.rgb(0,0,0),
        Color.rgb(255,68,68));
    view.setOnClickListener(new WordSelectListener(this));
    LinearLayout.LayoutParams vParams=new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // Visibility follows the current toggle, so a hidden language stays hidden while swiping.
    if (showEnglish)
      view.setVisibility(View.VISIBLE);
    else
      view.setVisibility(View.GONE);
    
    vParams.setMargins(RemwordHelper.dpToPx(this, 5), RemwordHelper.dpToPx(this, 5), 
        RemwordHelper.dpToPx(this, 5), RemwordHelper.dpToPx(this, 5));
    layout.addView(view,vParams);
    
    TextView typeView=new TextView(this);
    typeView.setId(3289334);
    LinearLayout.LayoutParams typeParams=new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    typeParams.setMargins(
        RemwordHelper.dpToPx(this, 5), 0, 0, 
        RemwordHelper.dpToPx(this, 5));
    typeView.setTextSize(16);
    typeView.setTextColor(Color.parseColor("#008080"));
    typeView.setText(sentInfo.translation.trim());
    if (showChinese)
      typeView.setVisibility(View.VISIBLE);
    else
      typeView.setVisibility(View.GONE);
    layout.addView(typeView,typeParams);
  }
  
  /**
   * 显示下一句
   */
  final void showNextSent() {
    // The caller has already checked position < sents.length-1. Pages rotate: with current A, next
    // B and previous C, B becomes current, C next and A previous. B is rendered before the flipper
    // slides it in.
    position++;
    LinearLayout temp=sentContainer;
    sentContainer=nextPage;
    nextPage=previousPage;
    previousPage=temp;
    renderSent();
    viewFlipper.setInAnimation(slideLeftIn);  
    viewFlipper.setOutAnimation(slideLeftOut);
    viewFlipper.showNext();    
  }
  
  
  private String sentId;
  private Sentence sentInfo;
  private String sentLibId;

  DictBar helper;
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode,
		  Intent data) {
	  // Only dictionary-bar results are handled; other codes and cancelled results are ignored.
	  if (resultCode == RESULT_OK){
		  if (requestCode==100) {
			  helper.handleIntent(data);
		  } else if (requestCode == 5){
			  helper.handleVoiceResult(data); 
		  }
	  }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.sentview);   
    
    slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
    slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
     
    slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);  
    slideRightOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
    
    sentId=getIntent().getStringExtra("sentID");
    sentLibId=getIntent().getStringExtra("sentlibid");
    
    //获取传递过来的句子ID数组
    sents=getIntent().getStringArrayExtra("sents");
    
    //获取当前句子在数组中的位置
    position=getIntent().getIntExtra("position",0);
    
    sentInfo=SentenceDb.getInstance().findSentence(sentId, this);
        
    soundButton=(ImageButton)findViewById(R.id.sv_soundButton);
    playButton=(ImageButton)findViewById(R.id.sv_playButton);
    enButton=(ImageButton)findViewById(R.id.sv_enButton);
    chButton=(ImageButton)findViewById(R.id.sv_chButton);
    
    sentContainer=(LinearLayout)findViewById(R.id.sentview_flipper1);
    nextPage=(LinearLayout)findViewById(R.id.sentview_flipper2);
    previousPage=(LinearLayout)findViewById(R.id.sentview_flipper3);
    
    soundButton.setOnClickListener(new PlayOnceListener(this));
    playButton.setOnClickListener(new PlayToggleListener(this));
    enButton.setOnClickListener(new EnToggleListener(this));
    chButton.setOnClickListener(new ChineseToggleListener(this));
    viewFlipper = (ViewFlipper)findViewById(R.id.sentview_container);
    
    //添加词典助手工具条
    helper = new DictBar(this);
    
    //设置手势事件处理器
    gestureDetector=new GestureDetector(this);
    renderSent();
  }
  
  @Override   
  protected void onDestroy() {  
    playing=false;
    super.onDestroy();  
  }
  
  @Override
  public boolean onDown(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
      float velocityY) {

    // A horizontal drag of more than 60 pixels counts. With e1.x 300 and e2.x 200 the difference
    // is 100, a left swipe to the next sentence; 200 to 300 gives -100, a swipe back. Smaller
    // drags and vertical motion are ignored, and the event is reported as handled either way.
    if (e1.getX()-e2.getX()>60) {
      //左滑
      //终止当前正在播放的母语发音
      if (playing) {
        // Any counted swipe clears playing and restores the play icon, even at either end where no
        // page changes.
        playing=false;
        playButton.setImageResource(R.drawable.image_sentview_button_play_status);
      }
      
      if (position<sents.length-1)
        showNextSent();
      
    } else if (e1.getX()-e2.getX()<-60) {
      //右滑
      //终止当前正在播放的母语发音
      if (playing) {
        playing=false;
        playButton.setImageResource(R.drawable.image_sentview_button_play_status);
      }
      
      //观察position位置，决定是否显示句子
      if (position>0) {
        // Reverse rotation: with current A, next B and previous C, C becomes current, B previous
        // and A next, and C is rendered before it is shown.
        position=position-1;
        LinearLayout temp=sentContainer;
        sentContainer=previousPage;
        previousPage=nextPage;
        nextPage=temp;
        renderSent();
        viewFlipper.setInAnimation(slideRightIn);
        viewFlipper.setOutAnimation(slideRightOut);
        viewFlipper.showPrevious();
      }
    }
    return true;
  }
  
  @Override
  public void onLongPress(MotionEvent e) {
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
      float distanceY) {
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e) {
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    return false;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Touches that no view consumed land here, and each goes to the gesture detector, whose
    // onFling drives swiping.
    return gestureDetector.onTouchEvent(event);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK
        && event.getRepeatCount() == 0) {
    	// Back first closes the dictionary panel and consumes the key; only otherwise is playing
    	// cleared and the default handling run.
    	if (helper!=null && helper.isPanelVisible()){
    	helper.hidePanel();
  		return true;
    	}
      playing=false;
    }
    return super.onKeyDown(keyCode, event);
  }
}
