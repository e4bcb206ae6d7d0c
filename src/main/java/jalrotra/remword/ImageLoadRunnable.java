package jalrotra.remword;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

/**
 * Decodes imageData as a bitmap and shows it in explainImage; null data leaves the image hidden.
 */
final class ImageLoadRunnable implements Runnable {
	private FBReaderPluginActivity activity;

	ImageLoadRunnable(FBReaderPluginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		if (activity.imageData != null) {
			Bitmap bm = BitmapFactory.decodeByteArray(activity.imageData, 0,
					activity.imageData.length);
			activity.explainImage.setImageBitmap(bm);
			activity.explainImage.setVisibility(View.VISIBLE);
		}

	} }
