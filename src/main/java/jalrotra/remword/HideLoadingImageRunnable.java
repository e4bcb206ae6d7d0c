package jalrotra.remword;

import android.view.View;

final class HideLoadingImageRunnable implements Runnable {
    
    private ExplainImageLoadThread owner;

    HideLoadingImageRunnable(ExplainImageLoadThread holder) {
        owner = holder;
    }

    public final void run() {
        owner.activity.loadingImage.setVisibility(View.GONE);
    }
}
