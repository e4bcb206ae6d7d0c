package jalrotra.remword.dictdownload;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import jalrotra.remword.NativeCrypt;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.WordItem;
import jalrotra.remword.db.CacheManager;
import jalrotra.remword.db.SentSoundDb;
import jalrotra.remword.db.SoundCache;

/**
 * Pages word entries from the server, starting after wordLutime, until it answers result 0. Each
 * page is written inside a single CacheManager transaction.
 */
final class WordSyncThread extends Thread {

    final DictDownloadActivity activity;

    WordSyncThread(DictDownloadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.downloading = true;

        while (this.activity.downloading) {
            // No count parameter here, unlike the probe, so the server returns a full page.
            JSONObject json = RemwordHelper.requestJson(this.activity, "dictsync", "t=word&lutime=" + this.activity.wordLutime);

            // A null reply is retried every 10 s with no limit while downloading stays true.
            if (json == null) {
                // some error occurred
                try {
                    Thread.sleep(10000); // wait 10 seconds to retry
                    continue;
                } catch (Exception e) {
                    continue;
                }
            }

            if (json.optInt("result") == 1) {
                // a success result
                // we need to update words in a transaction; each store's lock is taken before its
                // transaction's connection, as on every other thread
                synchronized (CacheManager.getInstance()) {
                    SQLiteDatabase db = CacheManager.getInstance().getDatabase(this.activity);
                    db.beginTransaction();
                    try {
                        // if an exception escapes, the transaction is not marked successful and gets rolled back
                        this.activity.items = json.optJSONArray("items");

                        for (int i = 0; i < this.activity.items.length(); i++) {
                            JSONObject obj = this.activity.items.optJSONObject(i);

                            String id = obj.optString("id");
                            Log.i("download", id);
                            // get old record
                            WordItem word = CacheManager.getInstance().getWord(id, this.activity);

                            // The stored entry is kept when its stored time (the word field) is null
                            // or equals the item's lt value. Only the cursor advances and the rest of
                            // the item is skipped.
                            if (word != null) {
                                if ((word.word == null) || (word.word.equals(obj.optString("lt")))) {
                                    // update time to current
                                    this.activity.wordLutime = obj.optString("lt");
                                    CacheManager.getInstance().updateLastUpdateTime(this.activity.wordLutime, this.activity);
                                    continue;
                                }
                            }

                            if (word != null) {
                                // delete word first
                                CacheManager.getInstance().deleteWord(id, this.activity);
                            }

                            // add a word first
                            byte[] compressed = NativeCrypt.base64Decode(obj.optString("ext1"));
                            // An entry is stored only if its decoded payload parses as JSON, so
                            // unreadable data is skipped, not saved.
                            if (RemwordHelper.parseJson(compressed) != null) {
                                CacheManager.getInstance().addWord(id, obj.optString("lt"), compressed, null, this.activity);
                            }

                            // store the extra data
                            compressed = NativeCrypt.base64Decode(obj.optString("ext2"));
                            if (RemwordHelper.parseJson(compressed) != null) {
                                CacheManager.getInstance().updateWordExtra(id, compressed, null, this.activity);
                            }

                            // update the sound ids in word sound id cache
                            JSONArray pronIds = obj.optJSONArray("pronmp3id");

                            // Registers pronunciation sound ids in the sound cache so the word-sound
                            // stage will fetch them. A failing id is skipped without aborting the
                            // others. SoundCache's lock comes before its transaction.
                            if (pronIds != null) {
                                synchronized (SoundCache.getInstance()) {
                                    SQLiteDatabase soundDb = SoundCache.getInstance().getDatabase(this.activity);
                                    soundDb.beginTransaction();
                                    try {
                                        for (int k = 0; k < pronIds.length(); k++) {
                                            try {
                                                SoundCache.getInstance().add(pronIds.optString(k), this.activity);
                                            } catch (Exception e) {

                                            }
                                        }
        
                                        soundDb.setTransactionSuccessful();
                                    } finally {
                                        soundDb.endTransaction();
                                    }
                                }
                            }

                            // update the sound ids in sent sound cache
                            JSONArray sentIds = obj.optJSONArray("sentmp3id");

                            // Registers sentence sound ids the same way, in SentSoundDb's own
                            // transaction under its lock.
                            if (sentIds != null) {
                                synchronized (SentSoundDb.getInstance()) {
                                    SQLiteDatabase sentDb = SentSoundDb.getInstance().getDatabase(this.activity);
                                    sentDb.beginTransaction();
                                    try {
                                        for (int k = 0; k < sentIds.length(); k++) {
                                            try {
                                                SentSoundDb.getInstance().addSentence(sentIds.optString(k), this.activity);
                                            } catch (Exception e) {

                                            }
                                        }
        
                                        sentDb.setTransactionSuccessful();
                                    } finally {
                                        sentDb.endTransaction();
                                    }
                                }
                            }

                            JSONArray aliases = obj.optJSONArray("paradigms");

                            if (aliases != null) {
                                for (int j = 0; j < aliases.length(); j++) {
                                    try {
                                        CacheManager.getInstance().addAlias(id, aliases.optJSONObject(j).optString("id"), aliases.optJSONObject(j).optString("name"), this.activity);
                                    } catch (Exception e) {

                                    }
                                }
                            }

                            // The cursor moves only after an item is fully handled, so a rollback
                            // leaves the stored cursor at the previous page.
                            this.activity.wordLutime = obj.optString("lt");
                        }

                        CacheManager.getInstance().updateLastUpdateTime(this.activity.wordLutime, this.activity);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                        // The database is closed after every page; CacheManager.getDatabase is called
                        // again on the next page.
                        db.close();
                    }
                }

                // Bar advance uses this page's size, taken from items when the runnable is posted.
                this.activity.runOnUiThread(new WordProgressUpdater(this));
                
                try {
                    Thread.sleep(json.optInt("sleeptime"));
                } catch (Exception e) {

                }
            } else {
                // Result 0 means no more pages. Any other non-1 result is an error that stops the
                // chain.
                if (json.optInt("result") == 0) {
                    break;
                } else {
                    // some error occurred, finish
                    this.activity.resetDownloadState();
                    this.activity.runOnUiThread(new ErrorMessageRunnable(this.activity, json));
                    this.activity.resetDownloadState();
                    return;
                }
            }
        }

        // completed
        if (this.activity.downloading) {
            // The next stage follows checkbox order: images, then word sound, then sentence sound.
            if (this.activity.wordImageBox.isChecked()) {
                // image is also wanted
                this.activity.startImageSync();
            } else if (this.activity.wordSoundBox.isChecked()) {
                // sound is also wanted
                // first we get the word sound
                WordSoundDownloadThread t = new WordSoundDownloadThread(this.activity);
                t.start();
            } else if (this.activity.sentSoundBox.isChecked()) {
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
