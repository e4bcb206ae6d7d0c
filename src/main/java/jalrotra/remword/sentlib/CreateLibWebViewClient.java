package jalrotra.remword.sentlib;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jalrotra.remword.RemwordHelper;

/**
 * Keeps link navigation to the server inside this WebView, hands links to other sites to the
 * browser and closes the loading dialog when a page finishes.
 */
final class CreateLibWebViewClient extends WebViewClient {
	private CreateNewSentLibActivity activity;

	CreateLibWebViewClient(CreateNewSentLibActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		// Checked because onPageFinished can fire again for later pages after the dialog is gone.
		if (this.activity.progressDialog.isShowing()) this.activity.progressDialog.dismiss();
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loads the server's links here; another site's page opens in the browser, away from the
		// page's remword bridge.
		if (url.startsWith(RemwordHelper.serverUrl)) view.loadUrl(url);
		else this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}
}
