/*
 * Home screen that binds RemwordService, shows a splash panel over a grid of feature entries, and
 * runs the app-update path. onCreate makes the storage folder, sizes the grid for the screen and
 * binds the service. enterCloud hides the splash, reads the clipboard into the dictionary bar, may
 * offer an update and starts loading the ad image. The update path runs from checkUpdate or
 * showUpdateDialog through downloadApk, which reports to progressHandler with message 0 for
 * progress, 1 when done and 2 on failure, and ends in installApk. onDestroy closes the shared
 * database singletons and, unless exitApp ran, leaves the service showing its notification and
 * running its timer.
 */
package jalrotra.remword;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

import jalrotra.remword.db.CacheManager;
import jalrotra.remword.db.ExplainCache;
import jalrotra.remword.db.LessonBookDb;
import jalrotra.remword.db.ListenNumberDb;
import jalrotra.remword.db.LogDb;
import jalrotra.remword.db.ReviewDatabase;
import jalrotra.remword.db.SentSoundDb;
import jalrotra.remword.db.SentenceDb;
import jalrotra.remword.db.SoundCache;
import jalrotra.remword.dictdownload.DictDownloadActivity;
import jalrotra.remword.review.WordBookManagerActivity;
import jalrotra.remword.sentlib.SentenceLibraryActivity;
import jalrotra.remword.study.LessonBookListActivity;

public class RemwordActivity extends BaseActivity {
	static boolean started=false;
	RemwordService service;
	ImageView adBar;
	RelativeLayout splashImage;
	Animation slideOutAnimation;
	TextView loadingText;
	TextView versionText;
	/**
	 * apkPath is set by downloadApk to the temp file it writes; the other three are filled by the
	 * automatic branch of checkUpdate from the stored version JSON, and updateMessage is the text
	 * of the update dialog.
	 */
	String apkPath,downloadAddress,updateMessage,updateDescription;
	private GridView gridView;
    private HomeMenuAdapter gridAdapter;
    private FrameLayout menuPanel;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Created only for a manual update check, so it stays null after the automatic check.
     */
    ProgressDialog progressDialog=null;
    
    /**
     * Set by exitApp so that onDestroy does not start the service's notification and timer again.
     */
    boolean exiting=false;
    private ServiceConnection serviceConnection= new RemwordConnection(this);
	boolean running=true;
	final Handler checkHandler=new MainHandler(this);
    private boolean ready=true;
    private Handler updateHandler=new UpdateCheckHandler(this);
    /**
     * Kept as float so that downloadedBytes/totalBytes in downloadApk is not integer division,
     * which would give 0 until the last chunk.
     */
    private float downloadedBytes=0;      
    private float totalBytes=0;
    /**
     * downloadApk sets this to true at its start; clearing it ends the read loop after the current
     * chunk, and the completion message is then not sent.
     */
    Boolean downloading=true;
    private Handler progressHandler=new DownloadProgressHandler(this);
    
    /**
     * The positive and neutral buttons get listeners that hold the activity; the negative button
     * has no listener, so it only closes the dialog.
     */
    static void showUpdateDialog(RemwordActivity activity)
    {
    	AlertDialog.Builder builder=new AlertDialog.Builder(activity).setTitle("软件更新")
    			.setMessage(activity.updateMessage).setPositiveButton("确定", new UpdateConfirmListener(activity));
    	builder.setNegativeButton("取消", null);
    	builder.setNeutralButton("详细", new UpdateNoticeClickListener(activity));
    	builder.show();
    }
    
    /**
     * exiting is set before finish so that onDestroy, if it still runs, skips the notification and
     * timer; the process is then killed, so nothing after finish can be relied on.
     */
    final void exitApp()
    {
    	LogDb.getInstance().addLog(this, "完全退出云词", "");
    	exiting=true;
    	stopService(new Intent(this,RemwordService.class));
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
    }
    
	/**
	 * resultHandler is the inherited field; it is replaced on each call and seeded with the
	 * clipboard text. The automatic check only reads the stored version info and is skipped when
	 * the preference is off; it is on by default.
	 */
	final void enterCloud()
	{
		resultHandler=new DictBar(this);
		ClipboardManager clip=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); 
	    resultHandler.setSearchText(clip.getText());
		splashImage.setVisibility(View.GONE);
    	if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("remword_autoRegister", true))
    		checkUpdate(false);	
		LogDb.getInstance().addLog(this, "进入云词", "");
		new AdImageLoader(this,checkHandler,RegisterStore.getAdPicture(this)).start();
	}
	
	/**
	 * Indexes 0 to 6 each open one screen, and any other value does nothing. Screens 0 to 2 are
	 * started for a result, so returning from them rebinds the grid in onActivityResult; screens 3
	 * to 6 are started plainly.
	 */
	final void openModule(int module)
	{
		Intent intent=new Intent();
		Bundle bundle;
		switch(module)
		{
		case 0:
			intent.setClass(this, LessonBookListActivity.class);
			startActivityForResult(intent,0);
			break;
		case 1:
			bundle=new Bundle();
			bundle.putInt("floatDictStart", 0);
			intent.putExtras(bundle);
			intent.setClass(this, WordBookManagerActivity.class);
			startActivityForResult(intent,1);
			break;
		case 2:
			intent.setClass(this, SentenceLibraryActivity.class);
			startActivityForResult(intent,2);
			break;
		case 3:
			intent.setClass(this, TranslateActivity.class);
			startActivity(intent);
			break;
		case 4:
			intent.setClass(this, NumberListenActivity.class);
			startActivity(intent);
			break;
		case 5:
			intent.setClass(this, DictDownloadActivity.class);			
			startActivity(intent);				
			break;
		case 6:
			intent.setClass(this, SetupActivity.class);			
			startActivity(intent);				
			break;	
		}
	}
	
	/**
	 * Hands the file to the system package installer through ACTION_VIEW with the APK MIME type.
	 */
	final void installApk(File file)
	{
		Intent intent=new Intent(); 
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}
	    
    /**
     * Blocking network and file I/O, so it must not run on the UI thread; progressHandler receives
     * its results.
     */
    final void downloadApk(String address)
    {
    	InputStream is=null;
    	FileOutputStream os=null;
		File path;
		try
		{
			File downloadPath;
			// mkdir creates only this last folder, so /Remword must already exist; onCreate makes
			// it.
			path=new File(Environment.getExternalStorageDirectory().getPath()+"/Remword/temp/");
			if(!path.exists())
				path.mkdir();
			downloading=true;
			downloadedBytes=0;
			URL url=new URL(address);
			URLConnection connection=url.openConnection();
			totalBytes=connection.getContentLength();
			String fileName = connection.getURL().toString();  
		    // Takes the last URL segment and drops its last four characters, so ".../remword.apk"
		    // gives "remword" as the temp-file prefix. createTempFile needs a prefix of at least
		    // three characters, and a shorter one throws into the failure branch.
		    fileName=fileName.substring(fileName.lastIndexOf('/') + 1,fileName.length()-4); 
		    is=connection.getInputStream();
		    // createTempFile adds a unique part between the prefix and ".apk", so repeated
		    // downloads do not overwrite each other.
		    downloadPath=File.createTempFile(fileName,".apk",path);
		    apkPath=downloadPath.getAbsolutePath();
		    os=new FileOutputStream(downloadPath);
		    int hasRead=0;
		    byte[] b=new byte[1024];
		    // keep reading until the stream ends or the download is cancelled
		    do
		    {
		    	hasRead=is.read(b);
		    	if(hasRead<=0)
		    	    break;
		    	downloadedBytes+=hasRead;
		    	os.write(b,0,hasRead);
		    	Message msg=new Message();
		    	// The percentage goes in arg1; for example, 512000 of 1024000 bytes gives 50.
		    	msg.arg1=(int)((downloadedBytes/totalBytes)*100);
		    	msg.what=0;
		    	progressHandler.sendMessage(msg);
		    }
		    while(downloading);
		    try
		    {
                os.close();
                is.close();
		    }
		    catch(Exception ioe){}
		    // A cancelled download returns here without message 1, so nothing goes on to install.
		    if(!downloading)return;
		    Message msg=new Message();
			msg.what=1;
			progressHandler.sendMessage(msg);
		}
		catch(Exception ex)
		{
			try
			{
				if(os!=null)os.close();
				if(is!=null)is.close();
			}
			catch(Exception ioe){}
			// the handler closes the progress and says the download failed
			progressHandler.sendEmptyMessage(2);
		}
    }

    /**
     * A manual check shows a progress dialog and sends the register request, with the result going
     * to updateHandler. An automatic check uses only the stored version JSON and offers an update
     * only when isupdate is 1; it posts the dialog through runOnUiThread, so it may be called from
     * any thread.
     */
    final void checkUpdate(boolean manual)
    {
    	if(manual)
    	{
    		progressDialog=new ProgressDialog(this);
			progressDialog.setTitle("系统提示");
			progressDialog.setMessage("正在检查更新...");
			progressDialog.show();
    		RegisterStore.loadLocalInfo(this, null);
    		RegisterStore.submitRegister(this, updateHandler, true,true);
    	}
    	else
    	{
    		JSONObject json=RegisterStore.getCurrentVersion(this);
    		if(json!=null&&json.optInt("isupdate")==1)
    		{
    			updateMessage="发现软件有新版本"+json.optString("version")+"，是否下载安装？";
    			downloadAddress=json.optString("address");
    			updateDescription=json.optString("description");
    			runOnUiThread(new OfferUpdateRunnable(this));
    		}
    	}
    }
    
    /**
     * Builds a new adapter on each call instead of refreshing the old one.
     */
    final void bindGrid()
    {
    	gridAdapter=new HomeMenuAdapter(this,this);
    	gridView.setAdapter(gridAdapter);
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		bindGrid();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		try
		{
			if(Environment.getExternalStorageState().equals(
		            Environment.MEDIA_MOUNTED))
			{
				File path=new File(Environment.getExternalStorageDirectory().getPath()+"/Remword/");             	  
				if(!path.exists())
		        	  path.mkdir(); 
			}
	    }
		catch(Exception e){}
		setContentView(R.layout.remword);
		// Hardware volume keys then control the media stream, not the ringer.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		versionText=(TextView)findViewById(R.id.home_version_text);
		loadingText=(TextView)findViewById(R.id.home_loading_text);
		splashImage=(RelativeLayout)findViewById(R.id.homepage_splashimage);
		slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.top_slide_out);
		slideOutAnimation.setAnimationListener(new AnimationEndListener(this));
		((ImageView)findViewById(R.id.homepage_loadingImage)).setOnTouchListener(new ConsumeTouchListener(this));
		adBar=(ImageView)findViewById(R.id.home_adBar);
		adBar.setOnClickListener(new AdClickListener(this));
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	    gridView = (GridView)findViewById(R.id.home_gridView);
	    // Screens at density 1.0 or below get 10 dp between rows; denser screens get 18 dp.
	    if (getResources().getDisplayMetrics().density <= 1.0f)
	    	gridView.setVerticalSpacing(RemwordHelper.dpToPx(this, 10));	    	
	    else
	    	gridView.setVerticalSpacing(RemwordHelper.dpToPx(this, 18));
	    gridView.setHorizontalSpacing(0);
        // Width minus 36 px split into 3 columns in portrait and 4 in landscape; for example, a
        // 480 px portrait screen gives (480-36)/3 = 148 px. Any other orientation keeps the
        // layout's own width.
        if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) 
        {
        	gridView.setColumnWidth((displayMetrics.widthPixels-36)/3);
        }
        else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
        {
        	gridView.setColumnWidth((displayMetrics.widthPixels-36)/4);
        }        
        gridView.setFocusable(true);        
        gridView.setFocusableInTouchMode(true);
		gridView.setOnItemClickListener(new RemwordItemClickListener(this));
	    menuPanel=(FrameLayout)findViewById(R.id.home_menu_panel);        
	    // BIND_AUTO_CREATE creates the service if it is not running; the binding is released first
	    // thing in onDestroy.
	    bindService(new Intent(this,RemwordService.class),serviceConnection,Context.BIND_AUTO_CREATE); 
	}
	
	@Override 
    public boolean onCreateOptionsMenu(Menu menu) { 
        menu.add(0, 0, 0, "完全退出").setIcon(R.drawable.back).setOnMenuItemClickListener(new MenuClickListener(this)); 
        menu.add(0, 0, 0, "检查更新").setIcon(R.drawable.checkupdate).setOnMenuItemClickListener(new CheckUpdateMenuClickListener(this)); 
        menu.add(0, 2, 2, "关于云词").setIcon(R.drawable.about).setOnMenuItemClickListener(new AboutMenuClickListener(this));              
        return super.onCreateOptionsMenu(menu); 
    } 
	
	@Override
	protected void onDestroy() {
		unbindService(serviceConnection);
		LogDb.getInstance().addLog(this, "离开云词", "");
		ReviewDatabase.getInstance().close();
		LogDb.getInstance().close();
		CacheManager.getInstance().closeDatabase();
		LessonBookDb.getInstance().close();
		SentenceDb.getInstance().close();
		SoundCache.getInstance().closeDatabase();
		ExplainCache.getInstance().closeDatabase();
		ListenNumberDb.close();
		SentSoundDb.getInstance().closeDatabase();
		if(!exiting&&service!=null)
		{
			service.showNotification();
			service.startTimer();		
		}
		service=null;
		// Clears the process-wide handler for uncaught exceptions.
		Thread.setDefaultUncaughtExceptionHandler(null);
		System.gc();		
		super.onDestroy();		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, while the splash is still visible and the key is not a repeat, exits the whole
		// app; later, Back goes to the default, which finishes only the activity and keeps the
		// service running.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0&&splashImage.getVisibility()==View.VISIBLE) 
	    {	
			exitApp();		
	        return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
