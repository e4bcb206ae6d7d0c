package jalrotra.remword;

/**
 * Shows the image dialog at the current counter and increments it afterwards.
 */
final class SkipAdvanceThread extends Thread {
	private ImageListLoadTask owner;

	SkipAdvanceThread(ImageListLoadTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity2.imageAdapter
				.showImageDialog(owner.activity2.imageAdapter.counter++);
	}}
