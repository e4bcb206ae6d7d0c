/*
 * Asks for confirmation before marking a word as forgotten. Confirming hands this listener, with
 * its word and adapter, to ForgetWordConfirmListener; cancel does nothing.
 */
package jalrotra.remword.review;

import android.app.AlertDialog;
import android.view.View;

final class ForgetWordClickListener implements View.OnClickListener {

	final NewWordAdapter owner ;
	String word ;
	
	public ForgetWordClickListener(NewWordAdapter owner, String word){
		this.owner = owner ;
		this.word = word ;
	}
	
	@Override
	public final void onClick(View arg0) {
		new AlertDialog.Builder(owner.activity)
		.setTitle("忘记单词")
		.setMessage("此操作将会使单词的熟悉度降低，是否确定？")
		.setPositiveButton("确定", new ForgetWordConfirmListener(this))
		.setNegativeButton("取消", null)
		.show() ;
	}

}
