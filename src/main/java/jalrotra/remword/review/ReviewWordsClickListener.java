/*
 * Button handler that asks the user to confirm finishing the list review, warning that marked
 * words become forgotten and all others remembered; ReviewCompleteDialogListener handles the
 * confirm.
 */
package jalrotra.remword.review;

import android.app.AlertDialog;
import android.view.View;

final class ReviewWordsClickListener implements android.view.View.OnClickListener
{
	final ListReviewActivity activity;
	
	ReviewWordsClickListener(ListReviewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		new AlertDialog.Builder(activity).setTitle("系统提示").setMessage("您所有标记的单词都将被设置为忘记，而剩余其它的单词都将被设置为记得").setPositiveButton("确定", new ReviewCompleteDialogListener(this)).setNegativeButton("取消", null).show();
	}
}
