/*
 * Opens NewBookSetupActivity for the book at the manager's selected index. The book's word field
 * goes in as the "bookid" extra, and the activity starts for a result with request code 0.
 */
package jalrotra.remword.review;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class OpenBookSetupListener implements View.OnClickListener {
	private WordBookManagerActivity activity ;
	
	OpenBookSetupListener(WordBookManagerActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		Bundle data = new Bundle();
		// selectedIndex must point inside books, or get throws.
		data.putString("bookid", activity.books.get(activity.selectedIndex).word);
		intent.putExtras(data);
		intent.setClass(activity, NewBookSetupActivity.class);
		activity.startActivityForResult(intent, 0);
	}

}
