/*
 * View click handler that closes the dialog it was built with by calling cancel, not dismiss, so
 * the dialog's cancel handling runs.
 */
package jalrotra.remword;

import android.app.AlertDialog;
import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {
	
	private final AlertDialog dialog;
	private ImageListActivity activity;

	DialogCancelClickListener(ImageListActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.cancel();
	}

}
