package jalrotra.remword;

/**
 * Loads images from the adapter's next index on, then moves the index one step on.
 */
final class FirstImageLoaderThread extends Thread {
	/**
	 * The load task whose activity's image adapter and nextIndex are shared with the other loader
	 * threads.
	 */
	private ImageListLoadTask owner;

	FirstImageLoaderThread(ImageListLoadTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The index is read, then increased; this is not synchronized with the other advance
		// threads.
		owner.imageActivity.imageAdapter
				.loadImages(owner.imageActivity.imageAdapter.nextIndex++);
	}}
