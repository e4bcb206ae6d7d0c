/*
 * Network task started by BookCreateClickListener. When the server answers, it stores the book
 * locally, registers it, and closes the selection screen with RESULT_OK.
 */
package jalrotra.remword.study;

import android.app.Activity;

import org.json.JSONObject;

import jalrotra.remword.NetworkTask;
import jalrotra.remword.RegisterStore;
import jalrotra.remword.db.LessonBookDb;

final class BookDownloadTask extends NetworkTask {
    private BookCreateClickListener parent;

    BookDownloadTask(BookCreateClickListener parent, Activity from, String api, String query, String waitMsg) {
        super(from, api, query, waitMsg);
        this.parent = parent;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onResult(final JSONObject o, byte[] data, Object m) {
        // The cover bitmap is looked up in the activity's coverCache by the "cover" value; the
        // same "des" value is passed first both here and to RegisterStore.addBook.
        LessonBookDb.getInstance().createBook(o.optString("des"), o.optString("bookname"), 0, o.optJSONArray("words"), o.optString("cover"), parent.owner.activity.coverCache.get(o.optString("cover")), parent.owner.activity);
        RegisterStore.addBook(parent.owner.activity, o.optString("des"), o.optString("bookname"));
        parent.owner.activity.setResult(Activity.RESULT_OK, parent.owner.activity.getIntent());
        parent.owner.activity.finish();
    }
}
