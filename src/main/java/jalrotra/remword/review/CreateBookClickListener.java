/*
 * Opens the book-creation screen for a result under request code 13, distinct from the code 12
 * that ReviewStartListener uses for review screens.
 */
package jalrotra.remword.review;

import android.content.Intent;
import android.view.View;

final class CreateBookClickListener implements
		View.OnClickListener {
	private WordBookManagerActivity owner;

	CreateBookClickListener(WordBookManagerActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// 创建新词本
		Intent intent = new Intent();
		intent.setClass(owner, CreateWordBookActivity.class);
		owner.startActivityForResult(intent, 13);
	}

}
