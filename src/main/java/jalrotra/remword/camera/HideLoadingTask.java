/*
 * UI-thread task that hides the loader's loading layout once the download has finished, whatever
 * its outcome.
 */
package jalrotra.remword.camera;

import android.view.View;

final class HideLoadingTask implements Runnable {
    
    private ExplainImageLoader owner;

    HideLoadingTask(ExplainImageLoader owner)
    {
        this.owner = owner;
    }
    
    public final void run() {
        owner.loadingLayout.setVisibility(View.GONE);
    }
}
