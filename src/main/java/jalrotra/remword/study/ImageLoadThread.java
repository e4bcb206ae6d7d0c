/*
 * Background thread that downloads a word's image and decodes it. It stores the raw bytes in
 * ExplainCache when no image is cached yet, and the bitmap in the adapter's imageCache. It then
 * posts a WordListRefresher to the UI thread when notifyOnLoad is set. It shares the adapter's
 * imageLoader field and clears it when done.
 */
package jalrotra.remword.study;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.net.URLEncoder;

import jalrotra.remword.RemwordHelper;
import jalrotra.remword.db.ExplainCache;

/**
 * 查询图片线程
 * 
 * 
 */
final class ImageLoadThread extends Thread {
	final StudyListAdapter adapter;
	/**
	 * When false, the image is cached without refreshing the list.
	 */
	boolean notifyOnLoad = true;
	private Bitmap bitmap = null;
	String word;

	public ImageLoadThread(StudyListAdapter adapter1, String word1) {
		super();
		adapter = adapter1;
		word = word1;
	}

	/** 查图片文件 */
	@Override
	public final void run() {
		// The finally block clears the adapter's imageLoader, even when the fetch fails or throws,
		// unless a newer loader has taken its place.
		try {
			byte[] d = RemwordHelper.fetchBytesFromServer(adapter.activity,
					"image",
					"t=data&word=" + URLEncoder.encode(word)
							+ RemwordHelper.credentialsQueryString(adapter.activity),
					null);
			// Replies of 100 bytes or fewer are treated as no image and skipped.
			if (d != null && d.length > 100) {
				bitmap = BitmapFactory.decodeByteArray(d, 0, d.length);
				if (bitmap != null) {
					// A cache failure is swallowed, so the bitmap is still kept in memory and the
					// list refreshed.
					try {
						if (ExplainCache.getInstance().getImage(word,
								adapter.activity) == null) {
							ExplainCache.getInstance().addImage(word, "", d,
									adapter.activity);
						}
					} catch (Exception x) {
					}
					adapter.imageCache.put(word, bitmap);
					if (notifyOnLoad)
						adapter.activity.runOnUiThread(new WordListRefresher(
								this));
				}
			}
		} finally {
			if (adapter.imageLoader == this)
				adapter.imageLoader = null;
		}
	}
}
