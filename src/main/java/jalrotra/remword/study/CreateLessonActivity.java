/*
 * Hosts a WebView with JavaScript turned on that loads the server's book selection page for
 * creating a lesson. The page can call the app through a CreateLessonRecaller registered under the
 * name remword. A CreateLessonWebViewClient and a cancel listener each receive this activity, so
 * they can reach progressDialog, which is shown before the page load begins.
 */
package jalrotra.remword.study;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.webkit.WebView;

import jalrotra.remword.R;
import jalrotra.remword.RemwordHelper;

public class CreateLessonActivity extends Activity {
	ProgressDialog progressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置主屏内容
		setContentView(R.layout.createlesson);
		// 设置WebView属性，能够执行Javascript脚本  
        WebView webView = (WebView)findViewById(R.id.createlesson_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new CreateLessonWebViewClient(this));
        webView.addJavascriptInterface(new CreateLessonRecaller(this), "remword"); 
        // 获取显示器信息
        Display display = getWindowManager().getDefaultDisplay(); 
        // Width and height are joined by a comma, so a 480 by 800 screen gives "480,800", sent as
        // the resolution parameter.
        String resolution = display.getWidth() + "," + display.getHeight();

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("请稍候");
        progressDialog.setMessage("正在打开Web页面...");
        progressDialog.setOnCancelListener(new CreateLessonCancelListener(this));
        progressDialog.show();
        
        // 加载页面
        webView.loadUrl(RemwordHelper.serverUrl + "bookselect_html.php?resolution=" + resolution + RemwordHelper.credentialsQueryString(this));
	}

}
