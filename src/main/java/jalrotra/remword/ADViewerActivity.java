/*
 * Shows a title-less screen whose only content is a WebView that loads the URL passed in the
 * launching intent's "adurl" extra.
 */
package jalrotra.remword;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

public class ADViewerActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate( savedInstanceState );
		// requestWindowFeature has to come before setContentView, because window features can no
		// longer be requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView( R.layout.adviewer );
		
		String adurl = this.getIntent().getExtras().getString("adurl");
		WebView webView = (WebView)this.findViewById( R.id.adviewer_webview );
		webView.loadUrl( adurl );
		
	}
	
}
