/*
 * Confirms clearing a word's image: the host activity returns RESULT_OK with the word and an imgID
 * of "NO", then finishes.
 */
package jalrotra.remword;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class ClearImageConfirmListener implements DialogInterface.OnClickListener {
	private ImageListItemClickListener host;
	
	ClearImageConfirmListener(ImageListItemClickListener host) {
		this.host = host;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = host.activity.getIntent();
		intent.putExtra("word", host.activity.word);
		// "NO" is also the id ImageAdapter gives its no-image slot.
		intent.putExtra("imgID", "NO");
		host.activity.setResult(Activity.RESULT_OK, intent);
		host.activity.finish();
	}
}
