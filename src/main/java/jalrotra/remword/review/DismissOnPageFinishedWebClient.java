package jalrotra.remword.review;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jalrotra.remword.RemwordHelper;

/**
 * Keeps every link to the server inside this WebView, hands links to other sites to the browser and
 * closes the progress dialog once a page has loaded.
 */
final class DismissOnPageFinishedWebClient extends WebViewClient {
	private CreateWordBookActivity owner;

	DismissOnPageFinishedWebClient(CreateWordBookActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// Pages can finish more than once, so dismiss only while the dialog is showing.
		if (owner.progressDialog.isShowing())
			owner.progressDialog.dismiss();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// 页面加载转向; another site's page opens in the browser, away from the page's remword bridge.
		if (url.startsWith(RemwordHelper.serverUrl))
			view.loadUrl(url);
		else
			owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		// Returning true marks the URL as handled here.
		return true;
	}
}
