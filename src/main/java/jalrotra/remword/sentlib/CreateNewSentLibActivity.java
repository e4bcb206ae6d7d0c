/*
 * Opens the server's library-creation page in a full-screen WebView sized to the device, and lets
 * the page call back into the app. Page JavaScript reaches a CreateSentLibRecaller under the name
 * "remword". A progress dialog covers the load and is kept in a package-visible field.
 * CreateLibWebViewClient and CreateLibCancelListener are both given this activity.
 */
package jalrotra.remword.sentlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import jalrotra.remword.R;
import jalrotra.remword.RemwordHelper;

public class CreateNewSentLibActivity extends Activity {
  ProgressDialog progressDialog;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.createlesson);
    
    //创建Web视图
    WebView webview=(WebView)findViewById(R.id.createlesson_webview);
    webview.getSettings().setJavaScriptEnabled(true);
    webview.setWebViewClient(new CreateLibWebViewClient(CreateNewSentLibActivity.this));
    webview.addJavascriptInterface(new CreateSentLibRecaller(this), "remword");
    
    //以当前屏幕分辨率打开addsentlib_html.php页面
    WindowManager wm=getWindowManager();
    Display display=wm.getDefaultDisplay();
    
    // Sent to the page as "width,height" in pixels; a 480 by 800 screen gives "480,800".
    String resolution=display.getWidth()+","+display.getHeight();
    
    progressDialog=new ProgressDialog(this);
    progressDialog.setTitle("请稍候");
    progressDialog.setMessage("正在打开Web页面...");
    progressDialog.setOnCancelListener(new CreateLibCancelListener(this));
    progressDialog.show();
    webview.loadUrl(RemwordHelper.serverUrl+"addsentlib_html.php?resolution="+resolution+RemwordHelper.credentialsQueryString(CreateNewSentLibActivity.this));
  } 
}
