/*
 * Fetches one word's definition from the server on a background thread for the new-word adapter.
 * The response is parsed as JSON, and only a result of 1 is used: it is stored in the adapter's
 * definitions map and in the local cache, and then, unless the fetch was cancelled, a refresh is
 * posted to the UI thread. Whatever the outcome, the adapter's definitionThread reference is
 * cleared when run ends.
 */
package jalrotra.remword.review;

import java.net.URLEncoder;

import org.json.JSONObject;

import jalrotra.remword.RemwordHelper;
import jalrotra.remword.WordEntry;
import jalrotra.remword.WordItem;
import jalrotra.remword.db.CacheManager;

final class NetFetchAdapterThread extends Thread {
    final NewWordAdapter newWordAdapter;
    boolean cancelled = false;
    int wordIndex = 0;
    // The word is taken from the visible, filtered list when the fetch is asked for, so a later
    // filter or delete cannot change it.
    private final String word;

    /**
     * The index must be valid in visibleWords at construction, or the get call throws before the
     * thread exists.
     */
    public NetFetchAdapterThread(NewWordAdapter newWordAdapter, int index) {
        this.newWordAdapter = newWordAdapter;
        this.wordIndex = index;
        this.word = ((WordEntry) newWordAdapter.visibleWords.get(index)).word;
    }

    @Override
    public final void run() {
        try {
            final byte[] data = RemwordHelper.fetchBytesFromServer(
                    this.newWordAdapter.activity, "queryfield",
                    "word=" + URLEncoder.encode(word) + "&t=base"
                    + RemwordHelper.credentialsQueryString(this.newWordAdapter.activity),
                    null);

            // A null parse result, or any result code other than 1, ends the run with nothing
            // stored and no refresh.
            final JSONObject sol = RemwordHelper.parseJson(data);
            if (sol != null) {
                final int result = sol.optInt("result");
                if (result == 1) {
                    final WordItem wi = new WordItem(sol);
                    // The definition is keyed by the word text, not the index, so it stays correct
                    // if rows move.
                    this.newWordAdapter.definitions.put(word, wi);
                    CacheManager.getInstance().addWord(wi.getId(), wi.getLastModifyTime(),
                            data, wi.getData(), this.newWordAdapter.activity);
                    // Cancellation is checked only after the map and cache writes, so a cancelled
                    // fetch still keeps its data; it just skips the UI refresh.
                    if (!cancelled) {
                        this.newWordAdapter.activity.runOnUiThread(new DefinitionRefreshRunnable(this));
                    }
                }
            }

        } finally {
            // This runs on success, on an ignored response and on an exception alike.
            this.newWordAdapter.definitionThread = null;
        }
    }

}
