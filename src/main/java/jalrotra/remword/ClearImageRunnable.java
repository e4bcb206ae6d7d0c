package jalrotra.remword;

/**
 * 显示空图片的Runnable
 *
 */
final class ClearImageRunnable implements Runnable {

	private ImageLoadThread owner;
	
	ClearImageRunnable(ImageLoadThread owner)
	{
		this.owner = owner;
	}

	@Override
	public void run() {
		// Replaces the cover image with the empty image resource.
		owner.presenter.imageCover.setImageResource(R.drawable.empty_image);
	}
}
