package jalrotra.remword.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens the setup screen for the selected book, passing its bookId as bookid, with request code 0.
 */
final class BookSetupClickListener implements View.OnClickListener {

	private LessonBookListActivity activity;

	BookSetupClickListener(final LessonBookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("bookid",
				activity.books.get(activity.selectedIndex).bookId);
		intent.putExtras(bundle);
		intent.setClass(activity, LessonBookSetupActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
