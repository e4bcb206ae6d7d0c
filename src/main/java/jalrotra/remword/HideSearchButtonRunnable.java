package jalrotra.remword;

import android.view.View;

final class HideSearchButtonRunnable implements Runnable {
    
    private DictBarHolder owner;

    HideSearchButtonRunnable(DictBarHolder holder) {
        owner = holder;
    }

    public final void run() {
        owner.activity.loadingImage.setVisibility(View.GONE);
    }
}
