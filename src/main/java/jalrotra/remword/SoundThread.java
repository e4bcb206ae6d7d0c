package jalrotra.remword;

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
		owner.activity.soundData = RemwordHelper.fetchBytesFromServer(owner.activity, "sound", "l="+owner.activity.language+"&text=" + owner.activity.inputText.getText().toString(), null);
		owner.activity.progressDialog.dismiss();
		if (owner.activity.soundData != null) {
			owner.activity.runOnUiThread(new PlayMp3Runnable(this));
		}
	}
}
