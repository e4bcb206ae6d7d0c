/*
 * Fetches an advertisement image on its own thread and hands the decoded Bitmap to a Handler. The
 * image is read from a cache folder on external storage when a file named after the URL's last
 * path segment exists; otherwise it is downloaded through RemwordHelper.fetchBytes and written
 * there. When a handler is set, each outcome sends message what 2: with the Bitmap in obj on
 * success, and with obj left null when the URL is null or any step throws.
 */
package jalrotra.remword;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 下载广告图片的线程
 */
final class AdImageLoader extends Thread
{
	public AdImageLoader(Context context, Handler handler, String url)
	{
		this.context = context;
		this.handler = handler;
		this.url = url;
	}

	public void run()
	{
		try
		{
			if (url == null && handler != null)
			{
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
			}
			else
			{
				// Only the last segment names the cache file, e.g. a URL ending in a/b/banner.png
				// is cached as Remword/ad/banner.png, so two URLs with the same file name share
				// one cached file.
				String[] segments = url.split("/");
				
				File folder = new File(Environment.getExternalStorageDirectory().getPath()
						+ "/Remword/ad/");
				
				if(!folder.exists()) folder.mkdirs();
				
				File file = new File(Environment.getExternalStorageDirectory().getPath()
					+ "/Remword/ad/" + segments[segments.length-1]);
				
				byte[] image;
				if(file.exists()) // 如果本地文件已存在，就不用下载了
				{
					FileInputStream fis = new FileInputStream(file);
					
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					
					int maxBuffer = 1024;
					int result = 0;
					byte[] buffers = new byte[maxBuffer];
					while (true) {
						result = fis.read(buffers);
						if (result == -1) {
							break;
						}
						os.write(buffers, 0, result);
					}
					os.close();
					fis.close();
					
					image = os.toByteArray();
				}
				else
				{
					image = RemwordHelper.fetchBytes(context, url);
					
					FileOutputStream fos = new FileOutputStream(file);
					
					try {
						fos.write(image);
					} catch (Exception ex) {
						// a partial file would be taken for the cached image next time
						fos.close();
						file.delete();
						throw ex;
					}
					
					fos.close();
				}
				
				// decodeByteArray returns null for bytes it cannot decode, so the success message
				// can then carry a null obj, just like the other outcomes.
				Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0,
						image.length);
				
				if (handler != null)
				{
					Message msg = handler.obtainMessage();
					msg.what = 2;
					msg.obj = bitmap;
					handler.sendMessage(msg);	
				}
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
			if (handler != null)
				handler.sendEmptyMessage(2);
		}
	}

	private Context context;
	private Handler handler;
	private String url;
}
