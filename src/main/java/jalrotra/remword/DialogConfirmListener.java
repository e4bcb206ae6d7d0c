package jalrotra.remword;

import android.content.DialogInterface;

final class DialogConfirmListener implements android.content.DialogInterface.OnClickListener {
	private NetworkErrorRunnable holder;
	
	DialogConfirmListener(NetworkErrorRunnable holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Ends the holder's task through onFinish when the dialog is confirmed.
		holder.task.onFinish();
	}
}
