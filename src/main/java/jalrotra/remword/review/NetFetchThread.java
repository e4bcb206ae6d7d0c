/*
 * Fetches one review word's definition from the server on a background thread for the review list
 * adapter. A response whose result is 1 becomes a WordItem, which is stored in the adapter's
 * definitions map and in the local cache. Unless the fetch was cancelled, an adapter refresh is
 * then posted to the UI thread, and in every case the adapter's fetchThread is cleared when run
 * ends.
 */
package jalrotra.remword.review;

import java.net.URLEncoder;

import org.json.JSONObject;

import jalrotra.remword.RemwordHelper;
import jalrotra.remword.WordItem;
import jalrotra.remword.db.CacheManager;

final class NetFetchThread extends Thread {
    final ReviewListAdapter reviewListAdapter;
    boolean cancelled = false;
    int wordIndex = 0;
    // The word is read when the fetch is asked for, so removing a word later cannot change it.
    private final String word;

    public NetFetchThread(ReviewListAdapter reviewListAdapter, int index) {
        this.reviewListAdapter = reviewListAdapter;
        this.wordIndex = index;
        // Throws if the index is out of range at construction, before any thread starts.
        this.word = reviewListAdapter.words.get(index).word;
    }

    @Override
    public final void run() {
        try {
            final byte[] data = RemwordHelper.fetchBytesFromServer(
                    this.reviewListAdapter.activity, "queryfield",
                    "word=" + URLEncoder.encode(word) + "&t=base"
                    + RemwordHelper.credentialsQueryString(this.reviewListAdapter.activity),
                    null);
            // A null parse result or any result other than 1 leaves the map and cache untouched.
            final JSONObject sol = RemwordHelper.parseJson(data);
            if (sol != null) {
                final int result = sol.optInt("result");
                if (result == 1) {
                    final WordItem wi = new WordItem(sol);
                    this.reviewListAdapter.definitions.put(word, wi);
                    CacheManager.getInstance().addWord(wi.getId(), wi.getLastModifyTime(),
                            data, wi.getData(), this.reviewListAdapter.activity);
                    // The cancelled flag only suppresses the refresh, because the definition and
                    // cache entry have already been written above.
                    if (!cancelled) {
                        this.reviewListAdapter.activity.runOnUiThread(new AdapterRefreshRunnable(this));
                    }
                }
            }

        } finally {
            // Cleared on every exit path, including an exception thrown by the fetch or parse.
            this.reviewListAdapter.fetchThread = null;
        }
    }

}
