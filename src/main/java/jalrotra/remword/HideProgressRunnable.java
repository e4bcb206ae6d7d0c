/*
 * Sets the image presenter's download container to GONE when run, removing it from the layout.
 */
package jalrotra.remword;

import android.view.View;

/**
 * 隐藏进度条的Runnable
 *
 */
final class HideProgressRunnable implements Runnable {

	private ImageLoadThread owner;
	
	HideProgressRunnable(ImageLoadThread owner)
	{
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.presenter.downloadContainer.setVisibility(View.GONE);
	}
}
