/*
 * Opens the server's word-book creation page in a JavaScript-enabled WebView. A progress dialog is
 * shown while the page loads, and cancelling it uses CancelFinishListener.
 */
package jalrotra.remword.review;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.webkit.WebView;

import jalrotra.remword.R;
import jalrotra.remword.RemwordHelper;

public class CreateWordBookActivity extends Activity
{
	
	ProgressDialog progressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.createlesson);
		
		WebView webview = (WebView)findViewById(R.id.createlesson_webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new DismissOnPageFinishedWebClient(this));
		// The web page reaches CreateNewWordBookRecaller through this name, so it can hand back
		// the created book and the credentials.
		webview.addJavascriptInterface(new CreateNewWordBookRecaller(this), "remword");
		
		//把当前屏幕分辨率发给服务器
		Display display = getWindowManager().getDefaultDisplay();
		// The resolution is sent as width,height, for example "480,800".
		String resolution = display.getWidth() + "," + display.getHeight();
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("请稍候");
		progressDialog.setMessage("正在打开Web页面...");
		progressDialog.setOnCancelListener(new CancelFinishListener(this));
		progressDialog.show();
		
		//打开Web页面
		webview.loadUrl(RemwordHelper.serverUrl + "addwords_html.php?resolution=" + resolution + RemwordHelper.credentialsQueryString(this));
	}
	
}
