package jalrotra.remword;

/**
 * Worker thread that hands one number-playback request to the activity off the UI thread.
 */
final class NumberListenThread extends Thread {
	
	private NumberListenActivity activity;
	private int from;
	private int to;
	private String language;
	private int repeatTimes;
	private boolean randomOrder;
	private int delayMillis;

	public NumberListenThread(NumberListenActivity activity, int from, int to, String language, int repeatTimes, boolean randomOrder,
			int delayMillis) {
		this.activity = activity;
		this.from = from;
		this.to = to;
		this.language = language;
		this.repeatTimes = repeatTimes;
		this.randomOrder = randomOrder;
		this.delayMillis = delayMillis;
	}

	@Override
	public void run() {
		if(!randomOrder)
			activity.currentNumber = from - 1;
		// currentNumber is set to from - 1 only in sequential order; a random-order run leaves the
		// activity's current position untouched.
		activity.playNumber(from, to, language, repeatTimes, randomOrder, delayMillis);
	}

}
