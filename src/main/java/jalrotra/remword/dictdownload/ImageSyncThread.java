/*
 * Downloads changed word images in server batches, starting from the activity's imageLutime, and
 * stores them in ExplainCache. Each pass requests a batch, replaces changed images, moves the
 * cursor, posts ImageProgressRunnable and sleeps as long as the server says. A result of 0 ends
 * the stage and starts the next wanted sound stage, or resets. Any other non-success result resets
 * and shows the server's message.
 */
package jalrotra.remword.dictdownload;

import org.json.JSONObject;

import jalrotra.remword.NativeCrypt;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.db.ExplainCache;
import jalrotra.remword.db.ImageRecord;

final class ImageSyncThread extends Thread {

    final DictDownloadActivity activity;

    ImageSyncThread(DictDownloadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.downloading = true;

        while (this.activity.downloading) {
            JSONObject json = RemwordHelper.requestJson(this.activity, "dictsync", "t=image&lutime=" + this.activity.imageLutime);

            // The same cursor is requested again, with no retry limit, for as long as downloading
            // stays true.
            if (json == null) {
                // some error occurred
                try {
                    Thread.sleep(10000);
                    continue;// wait 10 seconds to retry
                } catch (Exception e) {
                    continue;
                }
            }

            if (json.optInt("result") == 1) {
                // a success result
                // we update the local database accordingly
                int sleepTime = json.optInt("sleeptime");

                // Set on the activity so that ImageProgressRunnable can take this batch's length
                // when it is posted.
                this.activity.items = json.optJSONArray("items");

                for (int i = 0; i < this.activity.items.length(); i++) {
                    JSONObject obj = this.activity.items.optJSONObject(i);
                    String id = obj.optString("id");

                    ImageRecord image = ExplainCache.getInstance().getImage(id, this.activity);

                    if (image != null) {
                        if (obj.optString("imageid").equals(image.imageId)) {
                            // image is not updated
                            // so we just update the local time
                            this.activity.imageLutime = obj.optString("lt");
                            ExplainCache.getInstance().updateLastUpdateTime(this.activity.imageLutime, this.activity);
                            continue;
                        } else {
                            // image changed, remove the old one
                            ExplainCache.getInstance().deleteImage(id, this.activity);
                        }
                    }

                    // add a new image
                    ExplainCache.getInstance().addImage(id, obj.optString("imageid"), NativeCrypt.base64Decode(obj.optString("imagedata")), this.activity);
                    this.activity.imageLutime = obj.optString("lt");
                }

                // Saves the cursor after the batch, so a later startImageSync resumes after the
                // last item handled.
                ExplainCache.getInstance().updateLastUpdateTime(this.activity.imageLutime, this.activity);
                this.activity.runOnUiThread(new ImageProgressRunnable(this));

                try {
                    // The sleeptime is in milliseconds. A missing value gives 0, so the next
                    // request follows at once.
                    Thread.sleep(sleepTime);
                } catch (Exception e) {

                }
            } else {
                if (json.optInt("result") == 0) {
                    // complete
                    break;
                } else {
                    // an error result
                    // some error occurred, finish
                    this.activity.resetDownloadState();
                    this.activity.runOnUiThread(new ErrorMessageRunnable(this.activity, json));
                    return;
                }
            }
        }

        // The loop ends on a result of 0 or when downloading was cleared. Only the first case
        // continues the chain.
        if (this.activity.downloading) {
            if (this.activity.wordSoundWanted) {
                // word sound is wanted
                // first we get the word sound
                WordSoundDownloadThread t = new WordSoundDownloadThread(this.activity);
                t.start();
            } else if (this.activity.sentSoundWanted) {
                // we download sentence sound
                SentenceSoundDownloadThread t = new SentenceSoundDownloadThread(this.activity);
                t.start();
            } else {
                // we have nothing to do, so finish
                this.activity.resetDownloadState();
            }
        } else {
            this.activity.resetDownloadState();
        }
    }
}
