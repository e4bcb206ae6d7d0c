package jalrotra.remword.study;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jalrotra.remword.RemwordHelper;

/**
 * Keeps every link to the server inside the WebView, hands links to other sites to the browser and
 * closes the progress dialog when a page finishes loading.
 */
final class CreateLessonWebViewClient extends WebViewClient {
	private CreateLessonActivity activity;

	CreateLessonWebViewClient(final CreateLessonActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Another site's page opens in the browser, away from the page's remword bridge.
		if (url.startsWith(RemwordHelper.serverUrl))
			view.loadUrl(url);
		else
			this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView,
	 * java.lang.String)
	 */
	@Override
	public final void onPageFinished(WebView view, String url) {
		// The isShowing check keeps dismiss from running on a dialog already closed by an earlier
		// page load.
		if (this.activity.progressDialog.isShowing())
			this.activity.progressDialog.dismiss();
	}
}
