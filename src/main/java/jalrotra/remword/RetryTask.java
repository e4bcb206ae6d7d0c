/*
 * Replays audio when a delayed callback completes, calling RemwordHelper.playAudio with the same
 * data, type, delay and callback but one retry fewer, e.g. a task built with 3 asks for 2.
 */
package jalrotra.remword;

/**
 * 重试播放音频的任务
 *
 */
public final class RetryTask implements DelayedCallback {
	private byte[] audio;
	private String audioType;
	private int delayMs;
	private int retryCount = 0;
	private DelayedCallback callback;

	public RetryTask(byte[] audio, String audioType, int delayMs, int retryCount,
			DelayedCallback callback) {
		this.audio = audio;
		this.audioType = audioType;
		this.delayMs = delayMs;
		this.retryCount = retryCount;
		this.callback = callback;
	}

	@Override
	public void onDone() {
		RemwordHelper.playAudio(audio, audioType, delayMs, retryCount - 1, callback);
	}
}
