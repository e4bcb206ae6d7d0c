/*
 * Records user actions in a SQLite log file and can list or clear them. Each entry holds an
 * operation, a parameter, the current user name and a local timestamp. A single lazily created
 * instance serves all callers, and its data methods are synchronized on it and open the connection
 * on demand. addLog and clearLog swallow every exception, so a logging failure never reaches the
 * caller. listLogs prints the trace and returns the rows it read before the failure.
 */
package jalrotra.remword.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import jalrotra.remword.Credentials;
import jalrotra.remword.RemwordHelper;

public final class LogDb {
	/**
	 * Created on the first getInstance call.
	 */
	private static LogDb instance;
	
	public static LogDb getInstance() {
		if (instance == null) {
			instance = new LogDb();
		}
		return instance;
	}
	
	private LogDb()
	{
	}
	
	/**
	 * Connection shared by the instance methods and reopened on demand after close.
	 */
	private SQLiteDatabase database = null;
	
	private SQLiteDatabase openDatabase(Context context)
	{
		if (database == null || !database.isOpen())
		{
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			String path = sp.getString("remword_LocalPath", Environment.getExternalStorageDirectory().getPath() + "/Remword");
			database = SQLiteDatabase.openOrCreateDatabase(path + "/Log.db3", null);
			// Creates the Log table only when the file's user_version is below 1, then marks it as
			// version 1.
			if (database.needUpgrade(1))
			{
				database.execSQL("CREATE TABLE [Log] ([UserName] TEXT, [Op] TEXT, [Param] TEXT, [OccurTime] DATETIME)");
				database.setVersion(1);
			}
			database.execSQL("PRAGMA synchronous = OFF");
		}
		return database;
	}
	
	public final synchronized void addLog(Context context, String op, String param)
	{
		try {
			Credentials cred = RemwordHelper.getCredentials(context);
			// With no credentials, nothing is logged and the call returns silently.
			if (cred == null)
				return;
			
			SQLiteDatabase db = openDatabase(context);
			// SQLite writes OccurTime as local time text of the form YYYY-MM-DD HH:MM:SS, so
			// sorting it as text in listLogs gives chronological order.
			db.execSQL("Insert into Log(UserName, Op, Param, OccurTime) values(?, ?, ?, datetime('now','localtime'))", 
					new Object[]{cred.username, op, param});
		} catch (Exception e) {
		}
	}
	
	/**
	 * Returns LogEntry objects oldest first. The list is empty when there are no rows or when
	 * opening or querying fails.
	 */
	public final synchronized ArrayList listLogs(Context context)
	{
		ArrayList logs = new ArrayList();
		Cursor c = null;
		try {
			SQLiteDatabase db = openDatabase(context);
			c = db.rawQuery("Select Op, Param, OccurTime, UserName from Log order by OccurTime", null);
			// On an empty cursor getCount is 0, so the loop body never reads a row.
			c.moveToFirst();
	
	        for (int i = 0; i < c.getCount(); i++)
	        {
	        	LogEntry log = new LogEntry(this);
	        	log.op = c.getString(0);
	        	log.param = c.getString(1);
	        	log.occurTime = c.getString(2);
	        	log.userName = c.getString(3);
	        	logs.add(log);
	        	c.moveToNext();
	        }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed on both the normal and the exception path.
			if (c != null)
				c.close();
		}
	    return logs;
	}
	
	public final synchronized void clearLog(Context context)
	{
		try {
			SQLiteDatabase db = openDatabase(context);
			// Removes every row but keeps the table.
			db.execSQL("Delete from Log");
		} catch (Exception e) {
		}
	}
	
	public final synchronized void close()
	{
		if (database != null && database.isOpen())
		{
			database.close();
		}
	}
	
}
