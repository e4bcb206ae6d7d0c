package jalrotra.remword;

/**
 * 重试播放音频的任务
 *
 */
public final class RetryTask implements DelayedCallback {
	private byte[] audio;
	private String word;
	private int type;
	private int retryCount = 0;
	private DelayedCallback callback;

	public RetryTask(byte[] audio, String word, int type, int retryCount,
			DelayedCallback callback) {
		this.audio = audio;
		this.word = word;
		this.type = type;
		this.retryCount = retryCount;
		this.callback = callback;
	}

	@Override
	public void onDone() {
		// Each retry passes the count down by one, so the chain of retries ends as the count
		// falls.
		RemwordHelper.playAudio(audio, word, type, retryCount - 1, callback);
	}
}
