/*
 * Plays the activity's audioData as mp3 through RemwordHelper.playAudio, reaching the activity
 * through the SoundThread's owner. The data is read when run executes.
 */
package jalrotra.remword;

/**
 * 新线程回调方法类
 *
 */
final class PlayMp3Runnable implements Runnable {
	/**
	 * 所属的SoundThread
	 */
	private SoundThread task;
	
	/**
	 * 创建新线程回调方法类
	 * 
	 * @param task 所属的SoundThread
	 */
	PlayMp3Runnable(SoundThread task) {
		this.task = task;
	}

	/**
	 * 播放生成的mp3语音数据
	 */
	@Override
	public final void run() {
		RemwordHelper.playAudio(this.task.owner.activity.audioData, "mp3", 0, 1);
	}
	
}
