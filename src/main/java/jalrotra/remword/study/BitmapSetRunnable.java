/*
 * Holds a bitmap and a target ImageView and sets the bitmap on the view when run; because it
 * touches a view, it must run on the UI thread.
 */
package jalrotra.remword.study;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class BitmapSetRunnable implements Runnable {
	private ImageView view;
	private Bitmap bitmap;
	private CoverLoadThread owner;

	public BitmapSetRunnable(CoverLoadThread owner, Bitmap bitmap,
			ImageView view) {
		this.owner = owner;
		this.bitmap = bitmap;
		this.view = view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		this.view.setImageBitmap(this.bitmap);
	}
}
