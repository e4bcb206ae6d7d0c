/*
 * Background service that keeps the app's ongoing notification and a one-minute review timer. The
 * home activity binds it, and a start carrying a "Boot" extra brings up the notification and timer
 * unless the autostart preference is off. onCreate gets external storage ready and copies the raw
 * alarm sound to Remword/alarm.wav. It waits for storage when it is not yet mounted. The static
 * reviewCount is shared with the rest of the app, filled from ReviewDatabase and cleared whenever
 * the timer starts or stops. isAlarmTime checks the current hour against the preference window.
 * onDestroy stops the timer and closes the database singletons.
 */
package jalrotra.remword;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import jalrotra.remword.db.CacheManager;
import jalrotra.remword.db.ExplainCache;
import jalrotra.remword.db.LessonBookDb;
import jalrotra.remword.db.ListenNumberDb;
import jalrotra.remword.db.LogDb;
import jalrotra.remword.db.ReviewDatabase;
import jalrotra.remword.db.SentSoundDb;
import jalrotra.remword.db.SentenceDb;
import jalrotra.remword.db.SoundCache;

public class RemwordService extends Service {
	
	/**
	 * Static so that code without a binding can read it; refreshReviewCount sets it, and
	 * startTimer and stopTimer reset it to 0.
	 */
	public static int reviewCount=0;
	
	private final IBinder binder=new ServiceBinder(this);        
	private Timer timer;
	private TimerTask timerTask;
	NotificationManager notificationManager;
	
	/**
	 * Never reset, so prepareStorage waits at most five times over the life of the service.
	 */
	private int retryCount=0;
	/**
	 * Stays null when storage is not mounted or the copy fails.
	 */
	File alarmFile=null;
	
	public static void refreshReviewCount(final Context context)
    {
    	reviewCount=ReviewDatabase.getInstance().getNeedReviewWordsCount(context);
    }
	
	/**
	 * Copies only when the file is missing; an existing alarm.wav is used as it is.
	 */
	private void prepareAlarmSound()
	{
		if(Environment.getExternalStorageState().equals(
	            Environment.MEDIA_MOUNTED))
		{
			String alarmPath=Environment.getExternalStorageDirectory().getPath()+"/Remword/alarm.wav";
			File file=new File(alarmPath);
			if(!file.exists())
			{
				InputStream is=null;
				FileOutputStream os=null;
				try
				{
					is=this.getResources().openRawResource(R.raw.alarm);
				    os=new FileOutputStream(file);
				    byte[] buffer=new byte[1024];
				    int count;
				    while(true)
				    {
				    	count=is.read(buffer);
				    	if(count==-1)
				    		break;
				    	os.write(buffer,0,count);
				    }
				    os.close();
				    is.close();
				}
			    catch(Exception ex)
			    {
			    	// a partial copy would pass for the alarm file next time
			    	try
			    	{
			    		if(os!=null)os.close();
			    		if(is!=null)is.close();
			    	}
			    	catch(Exception e){}
			    	file.delete();
			    	return;
			    }				
			}
			this.alarmFile=file;    	  
		}	
	}
    
    final void prepareStorage()
    {
    	try
    	{
    		if(Environment.getExternalStorageState().equals(
    	            Environment.MEDIA_MOUNTED))
    		{
    			try
    			{
    				String remwordPath=Environment.getExternalStorageDirectory().getAbsolutePath();
    		        File path=new File(remwordPath+"/Remword");
    		        if(!path.exists())
    		        	path.mkdir(); 
    			}
    			catch(Exception e)
    			{}
    			prepareAlarmSound();
    		}
    		// storage not mounted yet: retry up to five times, one second apart
    		else if(retryCount++<5)
    		{
    			// The sleep blocks the calling thread, so the retries add at most about five
    			// seconds.
    			Thread.sleep(1000);
    			prepareStorage();
    		}
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }
    
    /**
     * The ongoing and no-clear flags keep the entry in the status bar, and tapping it opens
     * FloatDictActivity. Cancelling and then notifying with the same id replaces any earlier
     * entry.
     */
    public final void showNotification()
    {
        Notification notification=new Notification(R.drawable.icon,"云词",System.currentTimeMillis());
        notification.flags|=Notification.FLAG_ONGOING_EVENT;
        notification.flags|=Notification.FLAG_NO_CLEAR;
        Intent intent=new Intent(this,FloatDictActivity.class);
        PendingIntent pendingIntent=PendingIntent.getActivity(this,0,intent,0);
        notification.setLatestEventInfo(this, "云词", "电子词典", pendingIntent);
        notificationManager.cancel(320188);
        notificationManager.notify(320188, notification);
    }
    
    /**
     * The null check makes repeat calls do nothing while a timer is running. The task first runs
     * after 60 s and then every 60 s.
     */
    public final void startTimer()
    {
    	if(timer==null&&timerTask==null)
    	{
    		reviewCount=0;
    		timer=new Timer();
            timerTask=new AlarmTimerTask(this);
            timer.scheduleAtFixedRate(timerTask, 60000,60000);
    	}
    }
    
    /**
     * Hours come from preferences, defaulting to 0 and 24, and both ends count. With start 8 and
     * end 22, hours 8 through 22 match. With start 22 and end 6, the window wraps past midnight:
     * 22, 23 and 0 to 6. Equal start and end always give false.
     */
    final boolean isAlarmTime()
    {
    	boolean result=false;
    	int start=PreferenceManager.getDefaultSharedPreferences(this).getInt("remword_alarmStartTime",0);
    	int end=PreferenceManager.getDefaultSharedPreferences(this).getInt("remword_alarmEndTime",24);
    	int curHour=new Date(System.currentTimeMillis()).getHours();
    	if(end>start)
    	{
    		if(curHour>=start&&curHour<=end)
    			result=true;
    	}    	
    	else if(start>end)
    	{
    		if(curHour>=start||curHour<=end)
    			result=true;
    	}
    	return result;
    }
    
    /**
     * Nulls the timer and task so that a later startTimer builds new ones.
     */
    public final void stopTimer()
    {
    	notificationManager.cancel(320188);
    	if(timer!=null)
    	{
    		timer.cancel();
    		timer=null;
    	}
    	if(timerTask!=null)
        {
        	timerTask.cancel();
        	timerTask=null;
        }
    	reviewCount=0;
    }
    
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		notificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		if(Environment.getExternalStorageState().equals(
	            Environment.MEDIA_MOUNTED))
		   this.prepareStorage();
		else
		    new RemwordServiceThread(this).start();    		       
	}

	@Override
	public void onDestroy() {
		stopTimer();
		ReviewDatabase.getInstance().close();
		LogDb.getInstance().close();
		CacheManager.getInstance().closeDatabase();
		LessonBookDb.getInstance().close();
		SentenceDb.getInstance().close();
		SoundCache.getInstance().closeDatabase();
		ExplainCache.getInstance().closeDatabase();
		ListenNumberDb.close();
		SentSoundDb.getInstance().closeDatabase();
	}

	@Override
	public void onStart(Intent intent, int startid) {
		// A service the system restarts after killing it gets a null intent: no extras then.
		Bundle bundle=intent==null?null:intent.getExtras();
		boolean boot=false;
		if(bundle!=null)
		{
			if(bundle.getBoolean("Boot"))
			{
				boot=PreferenceManager.getDefaultSharedPreferences(this).getBoolean("remword_autoStart", true);
				if(boot)
				{
					showNotification();
					startTimer();
				}
				else
					stopSelf();
			}					
		}
	}
}
