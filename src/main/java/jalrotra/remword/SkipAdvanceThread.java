package jalrotra.remword;

/**
 * Loads images from the adapter's next index on, increasing the index afterwards.
 */
final class SkipAdvanceThread extends Thread {
	private ImageListLoadTask owner;

	SkipAdvanceThread(ImageListLoadTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.imageActivity.imageAdapter
				.loadImages(owner.imageActivity.imageAdapter.nextIndex++);
	}}
