/*
 * Downloads a word's sound from the server on its own thread, plays it and stores it in
 * SoundCache. When the download yields nothing, it still lets a given DelayedCallback run through
 * DelayedCallbackThread.
 */
package jalrotra.remword;

import jalrotra.remword.db.SoundCache;

final class SoundDownloadThread extends Thread {

	private WordPresenter presenter;
	private int index;
	private int retry;
	private String wordId;
	private DelayedCallback callback;

	public SoundDownloadThread(WordPresenter presenter, int index, int retry,
			String wordId, DelayedCallback callback) {
		this.presenter = presenter;
		this.index = index;
		this.retry = retry;
		this.wordId = wordId;
		this.callback = callback;
	}

	@Override
	public final void run() {
		String postData = "data=" + "1" + "&mp3id=" + wordId;
		byte[] soundData = RemwordHelper.fetchBytesFromServer(
				presenter.activity, "sound", postData, null);

		if (soundData != null) {
			if (callback == null) {
				// Without a callback, plays with the given retry count. Otherwise the callback is handed
				// to playAudio.
				RemwordHelper.playAudio(soundData, "mp3", 0, retry);
			} else {
				RemwordHelper.playAudio(soundData, "mp3", 0, retry, callback);
			}

			// Caching happens after playback is started, and any failure here is swallowed so that
			// it cannot affect playback.
			try {
				// An existing cache entry gets its sound replaced; otherwise the word is added
				// together with its sound.
				if (SoundCache.getInstance().hasWord(wordId, presenter.activity)) {
					SoundCache.getInstance().updateSound(wordId, soundData, presenter.activity);
				} else {
					SoundCache.getInstance().updateWordWithSound(wordId, soundData, presenter.activity);
				}
			} catch (Exception e) {
			}
		} else {
			// With no callback, a failed download ends silently.
			if (callback != null) {
				new DelayedCallbackThread(presenter, callback).start();
			}

		}
	}
}
