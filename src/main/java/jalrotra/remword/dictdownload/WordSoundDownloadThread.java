/*
 * Fetches audio for the word sound ids that SoundCache lists as missing, in server-sized batches,
 * and stores each mp3 back in SoundCache. When nothing is missing, it starts the sentence stage if
 * sentSoundWanted is set, and otherwise resets. An error reply or a stop also resets.
 */
package jalrotra.remword.dictdownload;

import java.util.ArrayList;

import org.json.JSONObject;

import jalrotra.remword.NativeCrypt;
import jalrotra.remword.db.SoundCache;

final class WordSoundDownloadThread extends Thread {

    final DictDownloadActivity activity;

    WordSoundDownloadThread(DictDownloadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.downloading = true;
        this.activity.runOnUiThread(new WordSoundInitRunnable(this));

        // The first batch asks for one id, and each reply's mp3num sets the next size: for example
        // 1, then 30 after a reply with mp3num 30.
        int count = 1;
        while (this.activity.downloading && SoundCache.getInstance().getMissingCount(activity) > 0) {
            ArrayList words = SoundCache.getInstance().getNeedUpdateWord(count, activity);

            JSONObject json = this.activity.requestSoundJson(words);

            // With no reply, the same missing ids are requested again after the wait.
            if (json == null) {
                // some error took place
                try {
                    Thread.sleep(10000); // wait 10 seconds
                    continue;
                } catch (Exception e) {
                    continue;
                }
            }

            if (json.optInt("result") != 1) {
                // error occurred
                this.activity.resetDownloadState();
                this.activity.runOnUiThread(new ErrorMessageRunnable(this.activity, json));
                return;
            }

            // Set on the activity so that WordSoundProgressRunnable can take this batch's length
            // when it is posted.
            this.activity.items = json.optJSONArray("items");

            for (int i = 0; i < this.activity.items.length(); i++) {
                JSONObject obj = this.activity.items.optJSONObject(i);
                SoundCache.getInstance().updateSound(obj.optString("mp3id"), NativeCrypt.base64Decode(obj.optString("mp3data")), this.activity);
            }

            this.activity.runOnUiThread(new WordSoundProgressRunnable(this));
            try {
                Thread.sleep(json.optInt("sleeptime"));
            } catch (Exception e) {

            }

            count = json.optInt("mp3num");
        }

        // downloading is still true only when the loop ran out of missing sounds.
        if (this.activity.downloading) {
            if (this.activity.sentSoundWanted) {
                Thread t = new SentenceSoundDownloadThread(this.activity);
                t.start();
            } else {
                this.activity.resetDownloadState();
            }
        } else {
            this.activity.resetDownloadState();
        }
    }
}
