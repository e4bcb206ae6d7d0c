package jalrotra.remword.review;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link inside this WebView and closes the progress dialog once a page has loaded.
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
		// 页面加载转向
		view.loadUrl(url);
		// Returning true marks the URL as handled here, after it was loaded into the same view.
		return true;
	}
}
