/*
 * Plays a sentence's mp3 when its view is clicked. The view tag holds JSON whose mp3id is the key
 * into the SentSoundDb cache. A cached clip plays at once; otherwise a background thread fetches
 * it from the server, plays it and then stores it.
 */
package jalrotra.remword;

import android.view.View;

import org.json.JSONObject;

import jalrotra.remword.db.SentSoundDb;

final class SoundPlayClickListener implements View.OnClickListener {
	private WordPresenter page;

	SoundPlayClickListener(WordPresenter page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		JSONObject json = (JSONObject) v.getTag();
		final String mp3sentid = json.optString("mp3id");

		if (mp3sentid != null) {
			byte[] data = SentSoundDb.getInstance()
					.getSoundData(mp3sentid, page.activity);
			if (data == null) {
				// Fetched off the UI thread.
				new Thread() {
					@Override
					public void run() {
						byte[] data = RemwordHelper.fetchBytesFromServer(page.activity,
								"sound", "data=1&mp3id=" + mp3sentid, null);
						if (data != null) {
							RemwordHelper.playAudio(data, "mp3", 0, 1);
							// Existence is checked first, so a known sentence row has its sound
							// replaced rather than added a second time.
							if (SentSoundDb.getInstance().existSentence(
									mp3sentid, page.activity)) {
								SentSoundDb.getInstance().updateSound(mp3sentid,
										data, page.activity);
							} else {
								SentSoundDb.getInstance()
										.addSentenceWithSound(mp3sentid, data, page.activity);
							}
						}
					}
				}.start();
			} else {
				RemwordHelper.playAudio(data, "mp3", 0, 1);
			}
		}

	} }
