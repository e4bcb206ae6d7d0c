/*
 * Off the UI thread, fetches speech audio for the activity's destination text from the server's
 * "sound" resource. It then closes the progress dialog and, when bytes arrived, posts
 * PlayMp3Runnable to the UI thread.
 */
package jalrotra.remword;

import java.net.URLEncoder;

/**
 * 辅助播放TTS的线程
 */
final class SoundThread extends Thread {
	
	final TtsButtonListener owner;

	SoundThread(TtsButtonListener ttsButton) {
		this.owner = ttsButton;
	}
	
	@Override
	public final void run() {
		owner.activity.audioData = RemwordHelper.fetchBytesFromServer(owner.activity, "sound", "l="+owner.activity.targetLang+"&text=" + URLEncoder.encode(owner.activity.destTextEdit.getText().toString()), null);
		// The dialog is closed whether or not the fetch returned data.
		owner.activity.progressDialog.dismiss();
		if (owner.activity.audioData != null) {
			owner.activity.runOnUiThread(new PlayMp3Runnable(this));
		}
	}
}
