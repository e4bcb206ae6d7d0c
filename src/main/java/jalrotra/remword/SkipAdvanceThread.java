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
		owner.activity2.imageAdapter
				.loadImages(owner.activity2.imageAdapter.nextIndex++);
	}}
