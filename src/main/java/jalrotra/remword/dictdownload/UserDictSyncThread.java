/*
 * Runs the first download stage. It posts every local user-entry id to the userdict endpoint, with
 * the query from credentialsQueryString, and applies the returned changes to UserDictDb. On
 * success it starts the next ticked stage, in the order words, images, word sounds, sentence
 * sounds. The word and image probes run on this same thread. On failure it posts a reset and an
 * error dialog.
 */
package jalrotra.remword.dictdownload;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import jalrotra.remword.NativeCrypt;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.db.UserDictDb;

final class UserDictSyncThread extends Thread {

    final DictDownloadActivity activity;

    UserDictSyncThread(DictDownloadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.downloading = true;

        // Copies the ids into a JSONArray, whose text becomes the request body.
        ArrayList users = UserDictDb.getInstance().getAllUserIds(this.activity);
        JSONArray idArray = new JSONArray();
        for (int j = 0; j < users.size(); j++) {
            idArray.put(users.get(j));
        }

        byte[] postData = idArray.toString().getBytes();

        JSONObject json = RemwordHelper.postJson(this.activity, "userdict", "t=download" + RemwordHelper.credentialsQueryString(this.activity), postData);

        if (json != null) {
            if (json.optInt("result") == 1) {
                // a success result
                JSONArray objArray = json.optJSONArray("data");

                for (int i = 0; i < objArray.length(); i++) {
                    JSONObject obj = objArray.optJSONObject(i);
                    // The entry is left unchanged for any opt other than 0, 1 or 2.
                    switch (obj.optInt("opt")) {
                        case 0:
                            // "update"
                            UserDictDb.getInstance().updateUserData(obj.optString("word"), NativeCrypt.base64Decode(obj.optString("userdata")), this.activity);
                            break;
                        case 1:
                            // "add"
                            UserDictDb.getInstance().addUserData(obj.optString("word"), NativeCrypt.base64Decode(obj.optString("userdata")), this.activity);
                            break;
                        case 2:
                            // "delete"
                            UserDictDb.getInstance().deleteUserData(obj.optString("word"), this.activity);
                            break;
                    }
                }

                // Checked after the whole reply has been applied, so a stop requested in the
                // meantime ends the chain here instead of starting the next stage.
                if (!this.activity.downloading) {
                    this.activity.resetDownloadState();
                    return;
                }

                if (this.activity.wordDictBox.isChecked()) {
                    // word entries are also wanted
                    this.activity.startWordSync();
                } else if (this.activity.wordImageBox.isChecked()) {
                    this.activity.startImageSync();
                } else if (this.activity.wordSoundBox.isChecked()) {
                    WordSoundDownloadThread t = new WordSoundDownloadThread(this.activity);
                    t.start();
                } else if (this.activity.sentSoundBox.isChecked()) {
                    SentenceSoundDownloadThread t = new SentenceSoundDownloadThread(this.activity);
                    t.start();
                } else {
                    // we have nothing to do, so finish
                    this.activity.resetDownloadState();
                }
            } else {
                // some error occurred, finish
                this.activity.runOnUiThread(new SyncFinishedRunnable(this));
                this.activity.runOnUiThread(new ErrorMessageRunnable(this.activity, json));
            }
        } else {
            // some error occurred, finish
            this.activity.runOnUiThread(new NetworkErrorRunnable(this));
        }
    }
}
