/*
 * Downloads one book cover off the UI thread and stores the raw bytes in the activity's coverCache
 * under the URL. It then posts the decoded bitmap to the UI thread, where it is set on the given
 * ImageView. When the download returns null, nothing is cached or shown.
 */
package jalrotra.remword.study;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import jalrotra.remword.RemwordHelper;

final class CoverLoadThread extends Thread{
	 private String url;  
	 private ImageView imageView; 
	 private SelectBookAdapter adapter;
	 public CoverLoadThread(SelectBookAdapter adapter, String url, ImageView image){
		 super();
		 this.adapter = adapter;
		 this.url = url;
		 this.imageView = image;
	 } 
	 public final void run(){
		 byte[] buffer = RemwordHelper.fetchBytes(adapter.activity, this.url);
		 if (buffer != null){
			Bitmap bit = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
			// Bytes are cached rather than the Bitmap, so SelectBookAdapter.getView decodes them
			// again on each later bind of this URL.
			adapter.activity.coverCache.put(this.url, buffer);
			adapter.activity.runOnUiThread(new BitmapSetRunnable(this, bit, imageView));
		 }
	 }
}
