/*
 * Saves the typed page size for the book and shows it as the preference summary. An empty box does
 * nothing, and text that is not a number shows an error alert.
 */
package jalrotra.remword.review;

import android.app.AlertDialog;
import android.content.DialogInterface;

import jalrotra.remword.db.ReviewDatabase;

final class PageSizeDialogListener implements android.content.DialogInterface.OnClickListener {
	
	private NewBookSetupActivity activity ;
	
	PageSizeDialogListener(NewBookSetupActivity activity){
		this.activity = activity ;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		if (!activity.inputBox.getText().toString().equals("")){
			try{
				// Integer.valueOf throws for text such as "12a", and the catch turns that into the
				// alert. The summary is set only after the database update returns.
				ReviewDatabase.getInstance().updatePageSize(activity.bookId, Integer.valueOf(activity.inputBox.getText().toString()),
						activity) ;
				activity.findPreference("newwordbooksetting_listReviewPageSize").setSummary(activity.inputBox.getText().toString());
			}
			catch(Exception e){
				new AlertDialog.Builder(activity).setTitle("系统提示")
				.setMessage("输入不合法，请输入正确的数字")
				.setPositiveButton("确定", null)
				.show() ;
			}
		}
	}

}
