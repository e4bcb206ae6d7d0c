/*
 * Lets the user pick a picture for the word passed in the "key" extra. onCreate sizes a
 * three-column grid and starts ImageListLoadTask with the query "t=list&word=" plus the word. Grid
 * taps go to ImageListItemClickListener, and a gallery pick arrives in onActivityResult, which
 * ends in showImageDialog. That dialog previews one bitmap from imageAdapter and records its
 * index.
 */
package jalrotra.remword;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.MediaColumns;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

public class ImageListActivity extends Activity {
	
	GridView gridView;
	ImageAdapter imageAdapter;
	DisplayMetrics metrics = new DisplayMetrics();
	String word = null;
	/**
	 * Stays -1 until showImageDialog records which adapter bitmap is shown. The confirm listener
	 * is given only this activity, so the index is kept here.
	 */
	int selectedIndex = -1;
	/**
	 * Becomes true once a gallery file has been loaded into the adapter.
	 */
	Boolean imageChosen = false;
	
	
	/**
	 * index must be a valid position in imageAdapter.bitmaps, or the array access throws. Confirm
	 * goes to ReturnImageClickListener, and the cancel listener is given the dialog itself.
	 */
	final void showImageDialog(int index){
		
		LayoutInflater inflater = LayoutInflater.from( this );
		View dialogView = inflater.inflate( R.layout.imageselectdialog, null );
		
		ImageView imageView = (ImageView)dialogView.findViewById( R.id.imageselectdialog_image );
		imageView.setImageBitmap( imageAdapter.bitmaps[ index ] );
		
		Button plsBtnConfirm = (Button)dialogView.findViewById( R.id.plsBtnConfirm );
		Button plsBtnCancel = (Button)dialogView.findViewById( R.id.plsBtnCancel );
		
    	AlertDialog dialog = new AlertDialog.Builder(this).create();
		
		selectedIndex = index;
		
		
    	plsBtnConfirm.setOnClickListener( new ReturnImageClickListener(this) );
    	plsBtnCancel.setOnClickListener( new DialogCancelClickListener( this, dialog ) );
		
		
		// Zero spacing on all four sides lets the custom view fill the dialog with no padding.
		dialog.setView( dialogView, 0 , 0, 0, 0);
		dialog.show();
		
	}
	
	
	public void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode,resultCode,data);
		// 根据上面发送过去的请求码来区别
		switch(requestCode)
		{
			
			case 100:
				if (resultCode == Activity.RESULT_OK) {
					// The picked content URI is turned into a file path through the MediaStore
					// DATA column. An empty cursor or a failed setFileImage leaves the state
					// unchanged.
					Uri uri = data.getData();
					Cursor cursor = this.managedQuery(uri, new String[] { MediaColumns.DATA },
							null, null, null);
					if (cursor.moveToFirst()) {
						String path = cursor.getString( 0 );
						
						if (imageAdapter.setFileImage( path )) {
							imageChosen = true;
							
							// Previews adapter position 1 after a successful load.
							showImageDialog( 1  );
						}
					}
					
				}
				break;
	
		default:
			break;
		}
	}
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView( R.layout.imagelist );
		
		
		word = this.getIntent().getExtras().getString("key");
		
		getWindowManager().getDefaultDisplay().getMetrics(metrics);  
		
		
		gridView = (GridView) this.findViewById(R.id.gridView);
		

        gridView.setVerticalSpacing(6);
        gridView.setHorizontalSpacing(6);
        // The three columns share the screen width minus 36 pixels; for example, a 480-pixel
        // screen gives (480 - 36) / 3 = 148 pixels per column.
        gridView.setColumnWidth( (metrics.widthPixels - 12*3) / 3 );
        gridView.setFocusable(true);
        gridView.setFocusableInTouchMode(true);
        

        gridView.setOnItemClickListener( new ImageListItemClickListener(this) );
        
        
        // The task is given this activity twice, the "image" request name and a loading message,
        // and it is started on its own thread.
        new ImageListLoadTask( this , this, "image", "t=list&word="+word, "正在读取图片列表..." ).start();
		
		
	}
	
	
	
}
