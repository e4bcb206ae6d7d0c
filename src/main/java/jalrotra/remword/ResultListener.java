package jalrotra.remword;

/**
 * 任务结果监听器接口
 */
public interface ResultListener {
	
	/**
	 * 任务执行成功
	 */
	public void onSuccess();
	
	/**
	 * 任务执行失败
	 */
	public void onFailure();
}
