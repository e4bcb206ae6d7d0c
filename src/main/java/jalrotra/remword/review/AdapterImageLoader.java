/*
 * Fetches a word's image from the server on a worker thread and decodes it, treating replies of
 * 100 bytes or fewer as no image. It saves the raw bytes to the local image cache when none is
 * stored yet, puts the bitmap in the adapter's map, and asks the UI thread to refresh only while
 * visible is still true. The finally block clears the adapter's imageThread slot whether or not
 * this succeeds.
 */
package jalrotra.remword.review;

import java.net.URLEncoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jalrotra.remword.RemwordHelper;
import jalrotra.remword.db.ExplainCache;

final class AdapterImageLoader extends Thread {
	boolean visible = true; // 适配器可见性
	String word; // 要加载图片的生词

	final ReviewListAdapter adapter; // 拥有者
	private Bitmap bitmap = null; // 加载后的图片

	public AdapterImageLoader(
			ReviewListAdapter imageAdapter,
			String word) {
		this.adapter = imageAdapter;
		this.word = word;
	}

	@Override
	public final void run() {
		byte[] b = null;
		try {
			// 请求服务器获取图片
			b = RemwordHelper.fetchBytesFromServer(adapter.activity,
					"image",
					"t=data&word=" + URLEncoder.encode(word)
							+ RemwordHelper.credentialsQueryString(adapter.activity), null);

			// 如果请求成功
			if (b != null && b.length > 100) {
				// 解码成图片
				bitmap = BitmapFactory.decodeByteArray(b,
						0, b.length);
				// 如果解码成功则加入到内存中
				if (bitmap != null) {
					// 本地尚无此图片时保存
					try {
						// A failing cache lookup or write is swallowed, so the decoded bitmap
						// still reaches the in-memory map and the screen.
						if (ExplainCache
								.getInstance()
								.getImage(
										word,
										adapter.activity) == null)
							ExplainCache
									.getInstance()
									.addImage(word,
											"",
											b,
											adapter.activity);
					} catch (Exception e) {
					}
					// 写入内存
					adapter.bitmaps
							.put(word,
									bitmap);

					// 请求显示此图片
					if (visible)
						adapter.activity
								.runOnUiThread(new DataSetRefreshRunnable(
										this));
				}
			}
		} finally {
			// 销毁自身引用
			adapter.imageThread = null;
		}
	}
}
