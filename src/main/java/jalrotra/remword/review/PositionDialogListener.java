/*
 * Sets the book's sort position from the typed number. It loads the book info, puts the number
 * into its id, saves it, and retitles the position preference. Empty input does nothing.
 */
package jalrotra.remword.review;

import android.app.AlertDialog;
import android.content.DialogInterface;

import jalrotra.remword.WordInfo;
import jalrotra.remword.db.ReviewDatabase;

final class PositionDialogListener implements android.content.DialogInterface.OnClickListener {
	
	private NewBookSetupActivity activity ;
	
	PositionDialogListener(NewBookSetupActivity activity){
		this.activity = activity ;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		if (!activity.inputBox.getText().toString().equals("")){
			WordInfo w = ReviewDatabase.getInstance().getNewWordBookInfo(activity.bookId, activity) ;
			try{
				// The number is parsed before the save, so bad text such as "abc" goes straight to
				// the alert without a database write.
				w.id = Integer.valueOf(activity.inputBox.getText().toString()) ;
				ReviewDatabase.getInstance().updateNewWordBook(w, activity) ;
				// The title comes from a fresh read of the book info, so it shows the stored id
				// rather than the typed text.
				activity.findPreference("newwordbooksetting_Position").setTitle("排序位置为 "+String.valueOf(ReviewDatabase.getInstance().getNewWordBookInfo(activity.bookId, activity).id));
			}catch(Exception e){
				new AlertDialog.Builder(activity).setTitle("系统提示")
					.setMessage("输入不合法，请输入正确的数字")
					.setPositiveButton("确定", null)
					.show() ;
			}
		}
	}

}
