/*
 * Shows a single-choice dialog of three speak modes: none, once and three times. The current
 * speakMode is preselected as index 0 to 2; choices go to SpeakModeDialogListener and confirmation
 * to SpeakModeListener.
 */
package jalrotra.remword.review;

import android.app.AlertDialog;
import android.view.MenuItem;

final class PronunciationMenuListener implements MenuItem.OnMenuItemClickListener{
	
	final WordViewActivity activity;
	
	PronunciationMenuListener(final WordViewActivity wva){
		this.activity=wva;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem arg0) {
		new AlertDialog.Builder(this.activity)
		.setTitle("语音设置")
		.setSingleChoiceItems(new String[]{"不自动发音","自动发音一次","自动发音三次"}, this.activity.speakMode, new SpeakModeDialogListener(this))
		.setPositiveButton("确定", new SpeakModeListener(this))
		.show();
		return false;
	}

}
