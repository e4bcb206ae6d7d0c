/*
 * Handles taps on the word image. A covered image is only uncovered by the first tap. Otherwise,
 * when the download container is hidden and external storage is mounted, ImageListActivity opens
 * for this word with request code 100.
 */
package jalrotra.remword;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

final class ImageOpenListener implements View.OnClickListener {
	private WordPresenter owner;
	ImageOpenListener(WordPresenter owner) {
		this.owner = owner;
	}
	
	public final void onClick(View v) {
		if (owner.hideImage) {
			owner.imageCover.setVisibility(View.GONE);
			owner.hideImage = false;
		} else if (owner.downloadContainer.getVisibility() != View.VISIBLE) {
			// Without mounted storage a toast appears and nothing opens.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
		    	Toast.makeText(owner.activity, "存储卡没有准备好", Toast.LENGTH_SHORT).show();
		    	return;
		    }
			Intent intent = new Intent();
			Bundle data = new Bundle();
			data.putString("key", owner.wordData.getId());
			intent.putExtras(data);
			intent.setClass(owner.activity, ImageListActivity.class);
			owner.activity.startActivityForResult(intent, 100);
		}	
	}
}
