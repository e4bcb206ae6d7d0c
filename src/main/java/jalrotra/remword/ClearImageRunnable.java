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
		// Replaces the explanation image with the empty image resource.
		owner.presenter.explainImage.setImageResource(R.drawable.empty_image);
	}
}
