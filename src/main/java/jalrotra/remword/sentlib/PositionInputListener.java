/*
 * OK handler for the position dialog. It parses positionInput as an integer into libInfo.position,
 * saves libInfo and retitles the preference, e.g. "排序位置为 5".
 */
package jalrotra.remword.sentlib;

import android.app.AlertDialog;
import android.content.DialogInterface;

import jalrotra.remword.db.SentenceDb;

final class PositionInputListener implements DialogInterface.OnClickListener {
	
	private SentLibSetupActivity activity;
	
	PositionInputListener(SentLibSetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		// Empty input returns at once, so nothing is changed or saved.
		if (this.activity.positionInput.getText().toString().equals("")) return;
		try {
			this.activity.libInfo.position = Integer.valueOf(this.activity.positionInput.getText().toString());
		} catch (Exception ex) {
			new AlertDialog.Builder(this.activity)
			.setTitle("系统提示")
			.setMessage("输入不合法，请输入正确的数字")
			.setPositiveButton("确定", null)
			.show();
		}
		SentenceDb.getInstance().updateLibrary(this.activity.libInfo, this.activity);
		this.activity.findPreference("sentlibsetting_Position")
		      .setTitle("排序位置为 " + String.valueOf(this.activity.libInfo.position));
	}

}
