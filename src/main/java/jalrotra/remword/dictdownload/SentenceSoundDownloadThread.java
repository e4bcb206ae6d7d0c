/*
 * Fetches audio for stored sentence sound ids that have none yet, in batches, and saves each one
 * into SentSoundDb. It is the last stage of the chain, so each way out of it resets the download
 * state.
 */
package jalrotra.remword.dictdownload;

import java.util.ArrayList;

import org.json.JSONObject;

import jalrotra.remword.NativeCrypt;
import jalrotra.remword.db.SentSoundDb;

final class SentenceSoundDownloadThread extends Thread {

    final DictDownloadActivity activity;

    SentenceSoundDownloadThread(DictDownloadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.downloading = true;

        this.activity.runOnUiThread(new SentenceAudioSizeInitTask(this));

        // Sets the batch size. The first request asks for one id, and later ones use the server's
        // mp3num: for example 1, then 20 after a reply with mp3num 20.
        int count = 1;
        // Ends when no id lacks audio or when the download was stopped.
        while (this.activity.downloading && SentSoundDb.getInstance().getUnsoundCount(activity) > 0) {
            ArrayList soundIds = SentSoundDb.getInstance().getUnsoundIds(count, activity);

            JSONObject json = this.activity.requestSoundJson(soundIds);

            if (json == null) {
                // some error took place
                try {
                    Thread.sleep(10000); // wait 10 seconds
                    continue;
                } catch (Exception e) {
                    continue;
                }
            }

            // Any reply other than result 1 ends the stage: the state is reset first, then the
            // server's message is shown.
            if (json.optInt("result") != 1) {
                // error occurred
                this.activity.resetDownloadState();
                this.activity.runOnUiThread(new ErrorMessageRunnable(this.activity, json));
                return;
            }

            this.activity.items = json.optJSONArray("items");

            for (int i = 0; i < this.activity.items.length(); i++) {
                JSONObject obj = this.activity.items.optJSONObject(i);
                SentSoundDb.getInstance().updateSound(obj.optString("mp3id"), NativeCrypt.base64Decode(obj.optString("mp3data")), this.activity);
            }

            this.activity.runOnUiThread(new SentenceAudioProgressUpdater(this));
            try {
                Thread.sleep(json.optInt("sleeptime"));
            } catch (Exception e) {

            }

            // Read after the sleep, so the server sets the size of the next batch.
            count = json.optInt("mp3num");
        }

        this.activity.resetDownloadState();
    }
}
