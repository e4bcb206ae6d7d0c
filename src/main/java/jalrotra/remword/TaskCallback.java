/*
 * Single-method callback interface with a no-argument onDone that returns nothing.
 */
package jalrotra.remword;

//任务回调接口
public interface TaskCallback {
	
	public abstract void onDone();
}
