/*
 * Confirm handler that starts the image submit thread, then returns the choice to the caller. It
 * puts the word, the selected item's image bytes and its JSON id into the launching intent, sets
 * RESULT_OK and finishes the activity.
 */
package jalrotra.remword;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class ReturnImageClickListener implements View.OnClickListener {
	
	final ImageListActivity activity;

	ReturnImageClickListener(ImageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		(new ImageSubmitThread(this)).start();
		Intent intent = activity.getIntent();
		intent.putExtra("word", activity.word);
		intent.putExtra(
				"img",
				((ImageItem) activity.imageAdapter.items
						.get(activity.selectedIndex)).imageBytes);
		intent.putExtra(
				"imgID",
				((ImageItem) activity.imageAdapter.items
						.get(activity.selectedIndex)).json.optString("id"));
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
