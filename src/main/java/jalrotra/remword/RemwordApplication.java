/*
 * Application object that makes the /Remword storage folder at startup and holds a word index
 * built lazily from the raw resource hfw. The resource text is split on ';' and each entry is
 * filed under its first two characters in a Hashtable of ArrayLists, built on the first call to
 * getWordIndex and reused afterwards.
 */
package jalrotra.remword;

import android.app.Application;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;

public class RemwordApplication extends Application
{
	private Hashtable wordIndex=null;
	ArrayList words=new ArrayList();
	/**
	 * Entries of two characters or fewer are skipped; "abandon", for example, goes in the list
	 * under "ab". If reading fails partway, the table built so far stays and is returned, and no
	 * later call retries, because the field is no longer null.
	 */
	public final Hashtable getWordIndex() 
	{
		if(wordIndex==null)
		{
			wordIndex=new Hashtable();
			try 
			{
				InputStream is=getResources().openRawResource(R.raw.hfw);
				ByteArrayOutputStream bos=new ByteArrayOutputStream();
				byte[] buffer=new byte[1024];
				int count;
				while(true)
				{
					count=is.read(buffer);
					if(count==-1)
						break;
					bos.write(buffer, 0, count);				
				}
				bos.close();  
				is.close();  
				// group entries by their first two characters
				String[] index=bos.toString().split(";");
				for(int i=0;i<index.length;i++)
				{
					if(index[i].length()>2)
					{
						String key=index[i].substring(0,2);
						if(!wordIndex.containsKey(key))
							wordIndex.put(key, new ArrayList());
						((ArrayList)wordIndex.get(key)).add(index[i]);
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return this.wordIndex;
	}
	@Override
	public void onCreate() 
	{
		try
		{
			if(Environment.getExternalStorageState().equals(
		            Environment.MEDIA_MOUNTED))
			{
			  File path=new File(Environment.getExternalStorageDirectory().getPath()+"/Remword/");             	  
		      if(!path.exists())
		    	  path.mkdir();              	  
			}
		}
		catch(Exception ex)
		{
			
		}
		super.onCreate();
	}
}
