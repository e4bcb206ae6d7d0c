/*
 * Background thread that downloads a word's explanation image from the server and caches the bytes
 * in ExplainCache. It always posts HideLoadingTask, then ShowExplainImageTask when an image
 * arrived or ClearExplainImageTask when none did.
 */
package jalrotra.remword.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jalrotra.remword.RemwordHelper;
import jalrotra.remword.db.ExplainCache;

final class ExplainImageLoader extends Thread {
    
    private CameraCaptureActivity activity;
    Bitmap bitmap = null;
    private String word;
    
    LinearLayout loadingLayout;
    ImageView imageView;

    public ExplainImageLoader(CameraCaptureActivity activity, String word,
            LinearLayout loadingLayout, ImageView imageView) {
        super();
        this.activity = activity;
        this.word = word;
        this.loadingLayout = loadingLayout;
        this.imageView = imageView;
    }

    public final void run() {
        byte[] imageData = RemwordHelper.fetchBytesFromServer(activity, "image", 
                "t=data&word=" + word + RemwordHelper.credentialsQueryString(activity), null);
        
        activity.runOnUiThread(new HideLoadingTask(this));
        // A null response, or one of 100 bytes or fewer, counts as no image; bitmap is set only on
        // this path, and ShowExplainImageTask reads it later on the UI thread.
        if (imageData != null && imageData.length > 100) {
            bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            // 缓存图片: 没有记录则添加, 否则更新
            if (ExplainCache.getInstance().getImage(word, activity) == null) {
                ExplainCache.getInstance().addImage(word, "", imageData, activity);
            } else {
                ExplainCache.getInstance().updateWordImage(word, "", imageData, activity);
            }
            activity.runOnUiThread(new ShowExplainImageTask(this));
        } else {
            activity.runOnUiThread(new ClearExplainImageTask(this));
        }
    }
}
