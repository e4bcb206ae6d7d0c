package jalrotra.remword.study;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link inside the WebView and closes the progress dialog when a page finishes loading.
 */
final class CreateLessonWebViewClient extends WebViewClient {
	private CreateLessonActivity activity;

	CreateLessonWebViewClient(final CreateLessonActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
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
