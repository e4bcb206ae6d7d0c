package jalrotra.remword;

/**
 * Loads images from the adapter's next index on, increasing the index afterwards.
 */
final class ThirdImageLoaderThread extends Thread {
	/**
	 * Shares the image adapter and its nextIndex with the other loader threads.
	 */
	private ImageListLoadTask owner;

	ThirdImageLoaderThread(ImageListLoadTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.imageActivity.imageAdapter
				.loadImages(owner.imageActivity.imageAdapter.nextIndex++);
	}}
