package jalrotra.remword;

/**
 * 填充图片的Runnable
 *
 */
final class SetImageRunnable implements Runnable {

	private ImageLoadThread owner;
	
	SetImageRunnable(ImageLoadThread owner)
	{
		this.owner = owner;
	}

	@Override
	public void run() {
		// Shows the bitmap held by the load thread on the explanation image.
		owner.presenter.explainImage.setImageBitmap(owner.bitmap);
	}
}
