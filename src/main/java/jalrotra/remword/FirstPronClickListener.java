/*
 * Plays the pronunciation whose sound id is the tapped view's tag. It plays from SoundCache when
 * the sound is there, and otherwise starts a SoundDownloadThread.
 */
package jalrotra.remword;

import android.view.View;

import jalrotra.remword.db.SoundCache;

final class FirstPronClickListener implements View.OnClickListener {
	private WordPresenter owner;
	FirstPronClickListener(WordPresenter owner) {
		this.owner = owner;
	}
	
	public final void onClick(View v) {
		String id = (String)v.getTag();
		// A view without a tag does nothing.
		if (id == null) return;
		byte[] data = SoundCache.getInstance().getSound(id, owner.activity); 
		if (data != null) {
			RemwordHelper.playAudio(data, "mp3", 0, 1);
		} else {
			new SoundDownloadThread(owner, 0, 1, id, null).start();
		}
	}
}
