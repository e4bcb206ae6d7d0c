/*
 * Hides, on the UI thread, the loading image of the activity held by the given
 * ExplainImageLoadThread.
 */
package jalrotra.remword;

import android.view.View;

final class HideLoadingImageRunnable implements Runnable {
    
    private ExplainImageLoadThread owner;

    HideLoadingImageRunnable(ExplainImageLoadThread thread) {
        owner = thread;
    }

    public final void run() {
        owner.activity.loadingImage.setVisibility(View.GONE);
    }
}
