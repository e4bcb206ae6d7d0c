/*
 * Asks the user to confirm deleting a word from the review list. Only the confirm button acts,
 * through DeleteWordConfirmListener; cancel just closes the dialog.
 */
package jalrotra.remword.review;

import android.app.AlertDialog;
import android.view.View;

final class DeleteWordClickListener implements View.OnClickListener {

	final ReviewListAdapter owner ;
	String word ;
	
	public DeleteWordClickListener(ReviewListAdapter owner, String word){
		this.owner = owner ;
		this.word = word ;
	}
	
	@Override
	public final void onClick(View arg0) {
		// The word is placed inside the message text so the user sees which word will go.
		new AlertDialog.Builder(owner.activity)
		.setTitle("删除生词")
		.setMessage("您是否确定删除生词"+word+"？")
		.setPositiveButton("确定", new DeleteWordConfirmListener(DeleteWordClickListener.this))
		.setNegativeButton("取消", null)
		.show() ;
	}

}
