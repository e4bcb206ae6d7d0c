/*
 * Handles the delete button of a selected word row by asking for confirmation. The word is fixed
 * when the row is drawn, and only the positive button's NewWordDeleteConfirmListener acts on it.
 */
package jalrotra.remword.review;

import android.app.AlertDialog;
import android.view.View;

final class NewWordDeleteClickListener implements View.OnClickListener {
	
	String word;
	final NewWordAdapter adapter;

	public NewWordDeleteClickListener(NewWordAdapter adapter, String word) {
		this.adapter = adapter;
		this.word = word;
	}

	@Override
	public final void onClick(View arg0) {
		new AlertDialog.Builder(adapter.activity)
		.setTitle("删除生词")
		.setMessage("您是否确定删除生词"+this.word+"？")
		.setPositiveButton("确定", new NewWordDeleteConfirmListener(this))
		.setNegativeButton("取消", null)
		.show();
		
	}

}
