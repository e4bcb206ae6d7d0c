/*
 * Checks the path typed into the dialog when OK is pressed: an empty or nonexistent path opens an
 * error alert, otherwise one trailing slash is removed and the path is committed to
 * "remword_LocalPath" and shown as that preference's summary.
 */
package jalrotra.remword;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences.Editor;
import android.preference.Preference;
import android.preference.PreferenceManager;

/**
 * 设置本地路径对话框的OK点击事件
 *
 */
final class LocalPathDialogListener implements OnClickListener {
	
	private SetupActivity activity;

	LocalPathDialogListener(SetupActivity setupActivity) {
		this.activity = setupActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The path is read from SetupActivity's usernameEdit field and trimmed, so "
		// /sdcard/words/ " becomes "/sdcard/words/".
		String localPath = activity.usernameEdit.getText().toString().trim();
		if (localPath.equals("")) {
			new AlertDialog.Builder(activity).setTitle("错误").setMessage("路径不能为空").setPositiveButton("确定", null).show();
		} else if (!new java.io.File(localPath).exists()) {
			new AlertDialog.Builder(activity).setTitle("错误").setMessage("该路径不存在").setPositiveButton("确定", null).show();
		} else {
			// Only a single trailing slash is removed, so "/sdcard/words/" is stored as
			// "/sdcard/words".
			if (localPath.endsWith("/")) {
				localPath = localPath.substring(0, localPath.length()-1);
			}
			
			Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
			editor.putString("remword_LocalPath", localPath);
			editor.commit();
			
			Preference pathPref = activity.findPreference("remword_LocalPath");
			pathPref.setSummary(localPath);
		}
	}
}
