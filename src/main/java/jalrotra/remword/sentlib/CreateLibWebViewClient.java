package jalrotra.remword.sentlib;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps link navigation inside this WebView and closes the loading dialog when a page finishes.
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
		// Loads the link here and returns true so no other app handles it.
		view.loadUrl(url);
		return true;
	}
}
