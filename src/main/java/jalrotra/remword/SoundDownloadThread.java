package jalrotra.remword;

import jalrotra.remword.db.SoundCache;

final class SoundDownloadThread extends Thread {

	private WordPresenter request;
	private int index;
	private int speed;
	private String wordId;
	private DelayedCallback callback;

	public SoundDownloadThread(WordPresenter request, int index, int speed,
			String wordId, DelayedCallback callback) {
		this.request = request;
		this.index = index;
		this.speed = speed;
		this.wordId = wordId;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// For wordId "abc" the body is "data=1&mp3id=abc".
		String postData = "data=" + "1" + "&mp3id=" + wordId;
		byte[] soundData = RemwordHelper.fetchBytesFromServer(
				request.activity, "sound", postData, null);

		if (soundData != null) {
			if (callback == null) {
				// Without a callback, plays at the given speed. Otherwise the callback is handed
				// to playAudio.
				RemwordHelper.playAudio(soundData, "mp3", 0, speed);
			} else {
				RemwordHelper.playAudio(soundData, "mp3", 0, speed, callback);
			}

			// The cache is written after playback starts. Cache errors are ignored so they do not
			// affect playing.
			try {
				if (SoundCache.getInstance().hasWord(wordId, request.activity)) {
					SoundCache.getInstance().updateSound(wordId, soundData, request.activity);
				} else {
					SoundCache.getInstance().updateWordWithSound(wordId, soundData, request.activity);
				}
			} catch (Exception e) {
			}
		} else {
			if (callback != null) {
				// On a failed download the callback still goes to DelayedCallbackThread, so the
				// caller is not left waiting.
				new DelayedCallbackThread(request, callback).start();
			}

		}
	}
}
