package jalrotra.remword.review;

import org.json.JSONObject;

import jalrotra.remword.RemwordHelper;
import jalrotra.remword.WordEntry;
import jalrotra.remword.WordItem;
import jalrotra.remword.db.CacheManager;

/**
 * Same as NetFetchThread, but for the new-word adapter's visible list.
 */
final class NetFetchAdapterThread extends Thread {
    final NewWordAdapter newWordAdapter;
    boolean cancelled = false;
    int wordIndex = 0;

    public NetFetchAdapterThread(NewWordAdapter newWordAdapter, int index) {
        this.newWordAdapter = newWordAdapter;
        this.wordIndex = index;
    }

    @Override
    public final void run() {
        try {
            // The word is taken from the visible, filtered list, so the index must belong to that
            // list.
            final String word = ((WordEntry) this.newWordAdapter.visibleWords.get(this.wordIndex)).word;
            final byte[] data = RemwordHelper.fetchBytesFromServer(
                    this.newWordAdapter.activity, "queryfield",
                    "word=" + word + "&t=base"
                    + RemwordHelper.credentialsQueryString(this.newWordAdapter.activity),
                    null);

            final JSONObject sol = RemwordHelper.parseJson(data);
            if (sol != null) {
                final int result = sol.optInt("result");
                if (result == 1) {
                    final WordItem wi = new WordItem(sol);
                    this.newWordAdapter.definitions.put(word, wi);
                    CacheManager.getInstance().addWord(wi.getId(), wi.getLastModifyTime(),
                            data, wi.getData(), this.newWordAdapter.activity);
                    // Cancellation skips only the UI refresh; the result is still stored and
                    // cached.
                    if (!cancelled) {
                        this.newWordAdapter.activity.runOnUiThread(new NotifyAdapterRunnable2(this));
                    }
                }
            }

        } finally {
            // Cleared in finally, so a failed request does not block later fetches.
            this.newWordAdapter.definitionThread = null;
        }
    }

}
