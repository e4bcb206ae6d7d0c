package jalrotra.remword;

/**
 * Shows the image dialog for the current counter, then moves the counter one step on.
 */
final class LoopAdvanceThread extends Thread {
	private ImageListLoadTask owner;

	LoopAdvanceThread(ImageListLoadTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The counter is read, then increased; this is not synchronized with the other advance
		// threads.
		owner.activity2.imageAdapter
				.showImageDialog(owner.activity2.imageAdapter.counter++);
	}}
