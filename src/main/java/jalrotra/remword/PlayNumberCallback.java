package jalrotra.remword;

/**
 * 播放回调通知接口实现类
 *
 */
final class PlayNumberCallback implements DelayedCallback {
	/**
	 * 所属的NumberListenActivity对象
	 */
	private NumberListenActivity activity;
	
	/**
	 * 开始的数
	 */
	private int from;
	
	/**
	 * 结束的数
	 */
	private int to;
	
	/**
	 * 设定好的语言
	 */
	private String language;
	
	/**
	 * 设定好的重复次数
	 */
	private int repeatTimes;
	
	/**
	 * 设定好的是否随机顺序
	 */
	private boolean randomOrder;
	
	/**
	 * 设定好的间隔等待时间
	 */
	private int delayMillis;
	
	/**
	 * 创建回调通知接口实现类对象
	 * 
	 * @param activity 所属的NumberListenActivity对象
	 * @param from 开始的数
	 * @param to 结束的数
	 * @param language 语言
	 * @param repeatTimes 重复次数
	 * @param randomOrder 是否随机顺序
	 * @param delayMillis 间隔等待毫秒
	 */
	public PlayNumberCallback(NumberListenActivity activity, int from, int to, String language, int repeatTimes, boolean randomOrder, int delayMillis) {
		this.activity = activity;
		//记录输入的必要参数，以便在播放完毕后继续进行下一轮的播放
		this.from = from;
		this.to = to;
		this.language = language;
		this.repeatTimes = repeatTimes;
		this.randomOrder = randomOrder;
		this.delayMillis = delayMillis;
	}

	/**
	 * 播放完毕后继续进行下一轮的播放
	 */
	@Override
	public final void onDone() {
		//播放完毕后继续进行下一轮的循环播放
		try {
			//延迟等待一段时间
			Thread.sleep(this.delayMillis);
		} catch (Exception e) {
			//程序异常，忽略
		}
		// Restarts playback with the same settings; this callback never ends the loop itself. The
		// sleep blocks whichever thread calls onDone, and if it throws, for example on a negative
		// delay, the next round starts at once.
		this.activity.playNumber(this.from, this.to, this.language, this.repeatTimes, this.randomOrder, this.delayMillis);
	}

}
