package jalrotra.remword;

/**
 * Worker thread that hands one number-playback request to the activity off the UI thread.
 */
final class NumberListenThread extends Thread {
	
	private NumberListenActivity activity;
	private int index;
	private int wordCount;
	private String word;
	private int page;
	private boolean reverse;
	private int mode;

	public NumberListenThread(NumberListenActivity activity, int index, int wordCount, String word, int page, boolean reverse,
			int mode) {
		this.activity = activity;
		this.index = index;
		this.wordCount = wordCount;
		this.word = word;
		this.page = page;
		this.reverse = reverse;
		this.mode = mode;
	}

	@Override
	public void run() {
		if(!reverse)
			activity.currentNumber = index - 1;
		// currentNumber is set to index - 1 only when playing forward; a reverse run leaves the
		// activity's current position untouched.
		activity.playNumber(index, wordCount, word, page, reverse, mode);
	}

}
