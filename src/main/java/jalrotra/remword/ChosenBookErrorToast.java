package jalrotra.remword;

import android.widget.Toast;

/**
 * @classname ChosenBookErrorToast
 * @description 数据库产生异常时显示异常信息的Runnable，弹出提示信息框，信息为“数据库发生错误”
 */
final class ChosenBookErrorToast implements Runnable {
	/**
	 * The toast context is reached through listener.owner.activity, so that whole chain must be
	 * non-null when run executes.
	 */
	private AddWordListener listener;
	/**
	 * The toast context comes from listener.owner.activity.
	 */
	ChosenBookErrorToast(AddWordListener listener) {
		this.listener = listener;
	}

	/**
	 * 弹出提示信息框，信息为“数据库发生错误”
	 */
	@Override
	public final void run() {
		// 弹出提示说(网络)数据库发生错误
		Toast.makeText(listener.owner.activity, "数据库发生错误", Toast.LENGTH_SHORT).show();
	}
}
