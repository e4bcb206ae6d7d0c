/*
 * Runs on the UI thread when no usable image was downloaded: it resets the loader's image view to
 * the empty drawable and hides it.
 */
package jalrotra.remword.camera;

import android.view.View;

import jalrotra.remword.R;

final class ClearExplainImageTask implements Runnable {
    
    private ExplainImageLoader owner;

    ClearExplainImageTask(ExplainImageLoader owner)
    {
        this.owner = owner;
    }
    
    public final void run() {
        owner.imageView.setImageResource(R.drawable.empty_image);
        owner.imageView.setVisibility(View.GONE);
    }
}
