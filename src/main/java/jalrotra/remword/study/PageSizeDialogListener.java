/*
 * Saves the page size typed in the setup activity for the current book. Empty input is ignored. A
 * parsable integer is written to the book's row in Books and shown as the preference summary. A
 * parse or database failure shows an alert asking for a valid number.
 */
package jalrotra.remword.study;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import jalrotra.remword.db.LessonBookDb;

final class PageSizeDialogListener implements DialogInterface.OnClickListener{
	private LessonBookSetupActivity activity;
	PageSizeDialogListener(LessonBookSetupActivity activity){
		this.activity = activity;
	}
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.inputEdit.getText().toString().equals("")){
			//设置单词个数时输入错误
			return;
		}
		else{
			try{
				LessonBookDb lessonBookDb = LessonBookDb.getInstance();
				// Integer.valueOf throws for text like "12a" or a value beyond int range, so such
				// input reaches the catch before the database is touched.
				int pageSize = Integer.valueOf(activity.inputEdit.getText().toString());
				Log.i("db", "lessonbookdb updatePageSize");
				// The page size and book id are bound as parameters rather than concatenated into
				// the SQL.
				lessonBookDb.getDatabase(activity).execSQL("Update Books set PageSize = ? where BookID = ?",
						new Object[]{Integer.valueOf(pageSize), activity.bookId});
				// The summary shows the raw text, so typing "020" stores 20 but displays "020".
				activity.findPreference("newwordbooksetting_listStudyPageSize").setSummary(activity.inputEdit.getText().toString());
			}
			catch(Exception e){
				new AlertDialog.Builder(activity).setTitle("系统提示").setMessage("输入不合法，请输入正确的数字").setPositiveButton("确定", null).show();
			}
		}
	}
	
}
