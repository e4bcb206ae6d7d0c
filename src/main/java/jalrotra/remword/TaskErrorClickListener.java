package jalrotra.remword;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * @classname TaskErrorClickListener
 * @description 警告或提示信息框的“确定”按钮点击事件
 */
final class TaskErrorClickListener implements OnClickListener {

    /** 由构造器进行初始化 */
    private TaskErrorRunnable runnable;
	
	/**
	 * The runnable must hold a task, since the click calls its onFinish without a null check.
	 */
	TaskErrorClickListener(TaskErrorRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// OK ends the task held by the runnable through onFinish, whichever button index is passed.
		runnable.task.onFinish();
	}

}
