/*
 * Stores sound bytes keyed by name and language in a SQLite file under the app's local folder,
 * held in static state shared by the whole process. Each public method takes the shared lock and
 * then asks openDatabase for the connection. openDatabase opens the file lazily and creates the
 * table and index on first use. After close, the next insert or lookup reopens the file.
 */
package jalrotra.remword.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;

public final class ListenNumberDb {
	private static String databasePath = null;
	/**
	 * A single shared connection that is reused across calls and reopened whenever it is null or
	 * has been closed.
	 */
	private static SQLiteDatabase database = null;
	
	/**
	 * An empty array used only as a monitor; each public method holds it for its whole database
	 * access.
	 */
	private static byte[] lock = new byte[0];
	
	private synchronized static SQLiteDatabase openDatabase(Context context)
	{
		if (database == null || !database.isOpen())
		{
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			String path = sp.getString("remword_LocalPath", Environment.getExternalStorageDirectory().getPath() + "/Remword");
			database = SQLiteDatabase.openOrCreateDatabase(path + "/ListenNumber.db3", null);
			// needUpgrade(1) is true while the file's user_version is below 1, as in a newly
			// created file, so the schema is built once and later opens skip it.
			if (database.needUpgrade(1))
			{
				database.execSQL("CREATE TABLE [Number] ([Name] CHAR, [Language] TEXT, [Sound] BLOB)");
				database.execSQL("CREATE INDEX [NameIndex] ON [Number] ([Name], [Language])");
				database.setVersion(1);
			}
			database.execSQL("PRAGMA synchronous = OFF");
		}
		return database;
	}
	
	public static void close()
	{
		synchronized (lock) {
			if (database != null && database.isOpen())
			{
				database.close();
			}
		}
	}
	
	public static void insertNumber(String name, String language, byte[] sound, Context context)
	{
		synchronized (lock) {
			SQLiteDatabase db = openDatabase(context);
			db.execSQL("Insert into Number(Name, Language, Sound) values(?, ?, ?)", 
					new Object[]{name, language, sound});
		}
	}
	
	/**
	 * Returns the blob of the first matching row, or null if there is none. No unique constraint
	 * stops duplicate name and language pairs, so with several matches only one of them is
	 * returned.
	 */
	public static byte[] findSound(String name, String language, Context context)
	{
		synchronized (lock) {
			SQLiteDatabase db = openDatabase(context);
			Cursor c = db.rawQuery("Select Sound from Number where Name = ? and Language = ?", 
					new String[]{name, language});
			if (c.moveToFirst())
			{
				byte[] data = c.getBlob(0);
				c.close();
				return data;
			}
			else
			{
				c.close();
				return null;
			}
		}
	}
}
