/*
 * Downloads the picture for one word on a background thread and then hides the progress indicator.
 * It caches the bytes and shows the image only if the presenter still displays that word.
 */
package jalrotra.remword;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.net.URLEncoder;

import jalrotra.remword.db.ExplainCache;

final class ImageLoadThread extends Thread {
	
	final WordPresenter presenter;
	Bitmap bitmap = null;
	private String word;
	
	public ImageLoadThread(WordPresenter owner, String word) {
		super();
		presenter = owner;
		this.word = word;
	}

	public final void run() {
		Credentials creds = RemwordHelper.getCredentials(presenter.activity);
		String q = "t=data&word=" + URLEncoder.encode(word) +	(creds != null? 
						"&username=" + URLEncoder.encode(creds.username) + "&pwd=" + URLEncoder.encode(creds.password) : "");
		byte[] data = RemwordHelper.fetchBytesFromServer(presenter.activity, "image", q, null);
		presenter.activity.runOnUiThread(new HideProgressRunnable(this));
		// Replies of 100 bytes or fewer, or none at all, are treated as having no image, and the
		// view is cleared.
		if (data != null && data.length > 100) {
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			// Only the first download is cached; an entry already stored for the word is not
			// overwritten.
			if (ExplainCache.getInstance().getImage(word, presenter.activity) == null) {
				ExplainCache.getInstance().addImage(word, "", data, presenter.activity);
			}
			// The presenter may have moved on to another word during the download; in that case
			// nothing is shown.
			if (presenter.wordData != null && presenter.wordData.getId().equals(word)) {
				presenter.activity.runOnUiThread(new SetImageRunnable(this));
			}
		} else {
			presenter.activity.runOnUiThread(new ClearImageRunnable(this));
		}
	}
}
