/*
 * Keeps sentences and their sound data in SentSound.db3, keyed by the sentence text. Beside them,
 * a DBInfo table holds two running counters, TotalCount and SoundCount, stored as text. The add
 * and update methods read a counter first, then change SentSound, then write the counter back, so
 * the counters follow changes made through this class. getTotalCount and getSoundCount rebuild a
 * counter from SentSound when it reads 0, and getUnsoundCount takes their difference to give the
 * number of sentences still without sound.
 */
package jalrotra.remword.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.util.ArrayList;

public final class SentSoundDb {
	private SQLiteDatabase database;
	private static SentSoundDb instance;
	private static String fileName = "SentSound.db3";
	private static int version = 1;
	
	public SentSoundDb()
	{
		this.database		= null;
	}
	
	public static SentSoundDb getInstance()
	{
		if(instance == null)
		{
			instance		= new SentSoundDb();
		}
		
		return instance;
	}
	
	public synchronized SQLiteDatabase getDatabase(Context context)
	{
		if (database == null || !database.isOpen())
		{
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			String path = preferences.getString("remword_LocalPath", Environment.getExternalStorageDirectory().getPath() + "/Remword");
			database = SQLiteDatabase.openOrCreateDatabase(path + "/" + fileName, null);
			
			// True only for a file whose version is below 1. Both tables are then created and both
			// counters are seeded at '0' before the version is set.
			if (database.needUpgrade(version))
			{
				database.execSQL("CREATE TABLE [DBInfo] ([Name] CHAR, [Info] CHAR)");
				database.execSQL("CREATE TABLE [SentSound] ([ID] CHAR,[SoundData] BLOB, CONSTRAINT [sqlite_autoindex_SentSound_1] PRIMARY KEY ([ID]))");
				database.execSQL("Insert into DBInfo values('TotalCount', '0')");
				database.execSQL("Insert into DBInfo values('SoundCount', '0')");
				database.setVersion(version);
			}
		}
		
		return database;
	}
	
	public void closeDatabase()
	{
		if (database != null && database.isOpen()){
			database.close();
		}
	}
	
	/**
	 * Returns up to limit IDs whose SoundData is NULL, in no set order. The moveToFirst check
	 * yields an empty list when none remain.
	 */
	public synchronized ArrayList getUnsoundIds(int limit, Context context)
	{
		ArrayList ids = new ArrayList<String>();
		String query = "Select ID from SentSound where SoundData is null limit ?";
		Cursor result = getDatabase(context).rawQuery(query, new String[]{String.valueOf(limit)});
		if (result.moveToFirst())
		{
			int count = result.getCount();
			for (int i = 0; i < count; ++i, result.moveToNext())
			{
				ids.add(result.getString(0));
			}
		}
		result.close();
		return ids;
	}
	
	/**
	 * Null or empty sentences are ignored. The total is read before the insert: on a fresh file
	 * whose counter is 0, getTotalCount recounts the table and returns 0, the insert follows, and
	 * 1 is stored, whereas reading after the insert would recount 1 and store 2. A duplicate ID
	 * makes the insert throw before the counter is written.
	 */
	public synchronized void addSentence(String sentence, Context context)
	{
		if (sentence != null && sentence.length() > 0)
		{
			String command = "Insert into SentSound(ID) values(?)";
			int total = getTotalCount(context);
			getDatabase(context).execSQL(command, new Object[]{sentence});
			setTotalCount(total + 1,context);
		}
	}
	
	/**
	 * Uses the same order as addSentence for both counters. soundData must be non-null, or nothing
	 * is stored.
	 */
	public synchronized void addSentenceWithSound(String sentence, byte[] soundData, Context context)
	{
		if (sentence != null && sentence.length() > 0 && soundData != null)
		{
			String command = "Insert into SentSound(ID, SoundData) values(?, ?)";
			int total = getTotalCount(context);
			int sounds = getSoundCount(context);
			getDatabase(context).execSQL(command, new Object[]{sentence, soundData});
			setTotalCount(total + 1,context);
			setSoundCount(sounds + 1, context);
		}
	}
	
	/**
	 * ID is the primary key, so the checked count is 0 or 1. A row without sound adds 1 to
	 * SoundCount, while a row that already has sound, or no row at all, adds 0. The counter is
	 * read before the update so that a recount cannot include the row being changed.
	 */
	public synchronized void updateSound(String sentence, byte[] soundData, Context context)
	{
		String command = "Update SentSound set SoundData = ? where ID = ?";
		int sounds = getSoundCount(context);
		// Only a stored row that had no sound yet adds one to the sound count.
		Cursor result = getDatabase(context).rawQuery("Select count(*) from SentSound where ID = ? and SoundData is null", new String[]{sentence});
		result.moveToFirst();
		sounds += result.getInt(0);
		result.close();
		getDatabase(context).execSQL(command, new Object[]{soundData, sentence});
		setSoundCount(sounds, context);
	}
	
	public synchronized boolean existSentence(String sentence, Context context)
	{
		String query = "Select count(*) from SentSound where ID = ?";
		Cursor result = getDatabase(context).rawQuery(query, new String[]{sentence});
		result.moveToFirst();
		int count = result.getInt(0);
		result.close();
		return count > 0;
	}
	
	/**
	 * A null sentence returns null without running a query, and an unknown sentence also returns
	 * null.
	 */
	public synchronized byte[] getSoundData(String sentence, Context context)
	{
		if (sentence == null)
		{
			return null;
		}
		
		String query = "Select SoundData from SentSound where ID = ?";
		Cursor result = getDatabase(context).rawQuery(query, new String[]{sentence});
		byte[] soundData	= null;
		
		if (result.moveToFirst())
		{
			soundData		= result.getBlob(0);
			result.close();
		}
		else
		{
			result.close();
		}
		
		return soundData;
	}
	
	/**
	 * A stored 0 is treated as not yet known: the rows with sound are counted and the result is
	 * saved when it is above 0. An empty table is therefore recounted on every call.
	 */
	public int getSoundCount(Context context)
	{
		int count = 0;
		String query = "Select Info from DBInfo where Name = 'SoundCount'";
		Cursor result = getDatabase(context).rawQuery(query, null);
		
		if (result.moveToFirst() == true)
		{		
			count = Integer.valueOf(result.getString(0));
		}
		
		result.close();
		
		if (count == 0)
		{
			query = "Select count(*) from SentSound where SoundData is not null";
			result = getDatabase(context).rawQuery(query, null);
			result.moveToFirst();
			count = result.getInt(0);
			result.close();
			if (count > 0)
			{
				setSoundCount(count, context);
			}
		}
		return count;
	}
	
	/**
	 * Uses the same fallback as getSoundCount, but counts every row whether or not it has sound.
	 */
	public int getTotalCount(Context context)
	{
		int count = 0;
		String query = "Select Info from DBInfo where Name = 'TotalCount'";
		Cursor result = getDatabase(context).rawQuery(query, null);
		
		if (result.moveToFirst() == true)
		{		
			count = Integer.valueOf(result.getString(0));
		}
		
		result.close();
		
		if (count == 0)
		{
			query = "Select count(*) from SentSound";
			result = getDatabase(context).rawQuery(query, null);
			result.moveToFirst();
			count = result.getInt(0);
			result.close();
			if (count > 0)
			{
				setTotalCount(count, context);
			}
		}
		return count;
	}
	
	public int getUnsoundCount(Context context)
	{
		return getTotalCount(context) - getSoundCount(context);
	}
	
	private void setSoundCount(int count, Context context)
	{
		String command = "Update DBInfo set Info = ? where Name = 'SoundCount'";
		getDatabase(context).execSQL(command, new String[]{String.valueOf(count)});
	}
	
	private void setTotalCount(int count, Context context)
	{
		String command = "Update DBInfo set Info = ? where Name = 'TotalCount'";
		getDatabase(context).execSQL(command, new String[]{String.valueOf(count)});
	}
	
}
