/*
 * Looks up the word typed in the search box on a worker thread. It queries the queryfield API and
 * stores the parsed JSON on the activity. A successful result is cached, and one of four UI
 * runnables is posted according to the outcome.
 */
package jalrotra.remword;

import java.net.URLEncoder;

import jalrotra.remword.db.CacheManager;

final class LookupThread extends Thread {
    final FBReaderPluginActivity activity;

    LookupThread(FBReaderPluginActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        Credentials credentials = RemwordHelper.getCredentials(activity);
        // The search text is trimmed and URL-encoded; credentials are appended only when stored,
        // and t=base always comes last.
        String query = "word=" + URLEncoder.encode(activity.searchText.getText().toString().trim()) + (credentials != null ? "&username=" + URLEncoder.encode(credentials.username) + "&pwd=" + URLEncoder.encode(credentials.password) : "") + "&t=base";
        byte[] data = RemwordHelper.fetchBytesFromServer(activity, "queryfield", query, null);
        activity.jsonResult = RemwordHelper.parseJson(data);
        // An unparsable or missing response means a connection error, result 0 means no match, any
        // other value but 1 is a server error, and 1 is success.
        if (activity.jsonResult == null) {
            activity.runOnUiThread(new ShowConnectErrorRunnable(this));
        } else if (activity.jsonResult.optInt("result") == 0) {
            activity.runOnUiThread(new ShowNoResultRunnable(this));
        } else if (activity.jsonResult.optInt("result") != 1) {
            activity.runOnUiThread(new ShowServerErrorRunnable(this));
        } else {
            activity.wordEntry = new WordItem(activity.jsonResult);
            // A word already cached is not added again, so a repeat lookup keeps the first cached
            // copy.
            if (!CacheManager.getInstance().hasWord(RemwordHelper.md5WithKeyHash(activity.wordEntry.getId()), activity)) {
                CacheManager.getInstance().addWord(activity.wordEntry.getId(), activity.wordEntry.getLastModifyTime(), data, activity.wordEntry.getData(), activity);
            }
            activity.runOnUiThread(new ShowResultRunnable(this));
        }
    }
}
