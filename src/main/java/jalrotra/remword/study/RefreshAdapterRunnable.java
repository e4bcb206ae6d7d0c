/*
 * Calls notifyDataSetChanged on the adapter held by its WordInfoThread, so the list rebinds its
 * rows.
 */
package jalrotra.remword.study;

final class RefreshAdapterRunnable implements Runnable {
    private WordInfoThread owner;

    RefreshAdapterRunnable(WordInfoThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.adapter.notifyDataSetChanged();
    }
}
