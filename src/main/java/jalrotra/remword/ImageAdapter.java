/*
 * Backs the image-choice grid for one word. Slot 0 is a built-in no-image choice, slot 1 a
 * local-file choice, and each later slot a server image from the JSON items array. Bitmaps start
 * as placeholders: loadImages fills server slots from the network and posts refreshes to the UI
 * thread, while setFileImage fills slot 1 from a file.
 */
package jalrotra.remword;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

public final class ImageAdapter extends BaseAdapter { 
	/**
	 * ImageItem objects in grid order; bitmaps is indexed the same way, so both must keep the same
	 * length.
	 */
	ArrayList items = new ArrayList();
	public Bitmap[] bitmaps; 
	/**
	 * The next server slot for loadImages to take; it starts at 2, past the two fixed slots.
	 */
	public int nextIndex = 2;
	private Context context;
    private ImageListActivity activity;
  
    public ImageAdapter(ImageListActivity activity, Context c, JSONObject json) { 
    	this.activity = activity;
    	context = c; 

    	// Slots "NO" and "FILE" are added first, so server images begin at index 2.
    	JSONObject none = new JSONObject();
    	try {
			none.put("id", "NO");
			items.add(new ImageItem(activity, none));
			JSONObject file = new JSONObject();
			file.put("id", "FILE");
			items.add(new ImageItem(activity, file));
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	if (json.has("items")) {
    		for (int i=0; i<json.optJSONArray("items").length(); i++) {
    			items.add(new ImageItem(activity, json.optJSONArray("items").optJSONObject(i)));
    		}
    	}
  
    	bitmaps = new Bitmap[items.size()];
    	bitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.nobg);
    	bitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.findlocalfile);
    	for (int i=2; i<bitmaps.length; i++) {
    		bitmaps[i] = BitmapFactory.decodeResource(context.getResources(), R.drawable.imageloading);
    	}
    } 
       
    /**
     * Fetches on the calling thread, starting at index and then taking indices from nextIndex
     * until nextIndex reaches the item count. With five items and nextIndex 3, loadImages(2)
     * fetches 2, 3 and 4 and leaves nextIndex at 5.
     */
    public final void loadImages(int index) {
    	while (index < items.size()) {
    		ImageItem item = (ImageItem)items.get(index);
    		byte[] data = RemwordHelper.fetchBytesFromServer(activity, "image", "t=data&word="+activity.word+"&i="+item.json.optString("id"), null);
    		// A null fetch keeps the placeholder and leaves loaded false. On success the refresh
    		// goes through runOnUiThread, which requires context to be an Activity.
    		if (data != null) {
        		item.imageBytes = data;
    			bitmaps[index] = BitmapFactory.decodeByteArray(data, 0, data.length);
        		((ImageItem)items.get(index)).loaded = true;
        		((Activity)context).runOnUiThread(new NotifyDataRunnable(this));
    		}
    		if (nextIndex>=items.size()) break;
    		index = nextIndex++;
    	}
    }
    
    /**
     * Loads a local picture into slot 1, scales it to 150×150 without keeping proportions, and
     * stores it as quality-50 JPEG bytes. Returns false only when the file cannot be opened.
     */
    public final boolean setFileImage(String file) {
    	File jpgFile = new File(file);
        FileInputStream fis = null;
        try {
        	fis = new FileInputStream(jpgFile);
        } catch (FileNotFoundException e) {
        	return false;
        }      
        
        Bitmap bitmap = BitmapFactory.decodeStream(fis);
        try {
        	fis.close();
        } catch (IOException e) {
        }
        Bitmap rescale = Bitmap.createScaledBitmap(bitmap, 150, 150, false);
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        rescale.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] data = baos.toByteArray();

        ((ImageItem)items.get(1)).imageBytes = data;
		((ImageItem)items.get(1)).loaded = true;
		bitmaps[1] = rescale;
		
		notifyDataSetChanged();
		return true;
    }
  
    public final int getCount() { 
    	return items.size(); 
    } 
   
    public final Object getItem(int position) { 
    	return items.get(position); 
    } 
  
    public final long getItemId(int position) { 
    	return position; 
    } 
    
    public final View getView(int position, View convertView, ViewGroup parent) { 
    	ImageView imageView;
        
        if (convertView == null) {
            imageView = new ImageView(context);
            // Each square cell is a third of the screen width minus 24 pixels; a 480-pixel screen
            // gives (480-24)/3 = 152.
            imageView.setLayoutParams(new AbsListView.LayoutParams((activity.metrics.widthPixels-24)/3, (activity.metrics.widthPixels-24)/3));
            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setPadding(0, 0, 0, 0);
        } else {
            imageView = (ImageView) convertView;
        }

        imageView.setImageBitmap(bitmaps[position]);
        imageView.setTag(position);
        return imageView;
    }
}
