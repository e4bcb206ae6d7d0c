/*
 * Dialog button handler that opens a second dialog showing the activity's update description; that
 * dialog's confirm button gets a ReloadClickListener built from this object.
 */
package jalrotra.remword;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class UpdateNoticeClickListener implements DialogInterface.OnClickListener {
	
	final RemwordActivity activity;

	UpdateNoticeClickListener(RemwordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        new AlertDialog.Builder(activity).setTitle("更新说明").setMessage(
				activity.updateDescription).setPositiveButton("确定",
				new ReloadClickListener(this)).show();
	}
}
