package jalrotra.remword;

import android.view.View;

final class HideSearchButtonRunnable implements Runnable {
    
    private DictBarHolder owner;

    HideSearchButtonRunnable(DictBarHolder holder) {
        owner = holder;
    }

    public final void run() {
        owner.dictBar.searchButton.setVisibility(View.GONE);
    }
}
