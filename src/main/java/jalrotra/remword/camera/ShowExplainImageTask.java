/*
 * UI-thread task that puts the loader's downloaded bitmap into its image view and makes the view
 * visible again after showResult hid it.
 */
package jalrotra.remword.camera;

import android.view.View;

final class ShowExplainImageTask implements Runnable {
    
    private ExplainImageLoader owner; 
    
    ShowExplainImageTask(ExplainImageLoader owner)
    {
        this.owner = owner;
    }
    
    public final void run() {
        owner.imageView.setImageBitmap(owner.bitmap);
        owner.imageView.setVisibility(View.VISIBLE);
    }
}
