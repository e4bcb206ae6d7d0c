/*
 * Keeps sentence libraries in a SQLite file. Library rows hold a name, position, capacity, last
 * sync time and auto-sync flag, and Sentence rows are keyed by library ID plus sentence ID. Text
 * and translation are written through RemwordHelper.encryptToBase64 and read back through
 * decryptFromBase64, so any other reader of the file must apply the same pair. Sound ID and source
 * are stored unchanged. A single lazily created instance serves all callers, its data methods are
 * synchronized on it, and each gets the connection from openDatabase, which builds the schema on
 * first open.
 */
package jalrotra.remword.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import jalrotra.remword.RegisterStore;
import jalrotra.remword.RemwordHelper;

public final class SentenceDb {
	private static SentenceDb instance;
	
	public static SentenceDb getInstance() {
		if (instance == null) {
			instance = new SentenceDb();
		}
		return instance;
	}
	
	private SentenceDb()
	{
	}
	
	/**
	 * Shared connection, reopened on demand after close.
	 */
	private SQLiteDatabase database = null;
	
	/**
	 * Returns the shared connection and opens it only when it is null or closed.
	 */
	public final SQLiteDatabase openDatabase(Context context)
	{
		if (database == null || !database.isOpen())
		{
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			String path = sp.getString("remword_LocalPath", Environment.getExternalStorageDirectory().getPath() + "/Remword");
			// The file lives under the folder stored as "remword_LocalPath", or "Remword" on
			// external storage when that preference is unset; the folder must already exist for
			// the open to succeed.
			database = SQLiteDatabase.openOrCreateDatabase(path + "/SentLib.db3", null);
			// Builds both tables and the index only when user_version is below 1, then marks the
			// file as version 1.
			if (database.needUpgrade(1))
			{
				// Because the key is the pair (LibID, SentID), the same sentence ID can appear in
				// several libraries.
				database.execSQL("CREATE TABLE [Sentence] ([LibID] TEXT, [SentID] TEXT, [Sent] TEXT, [Trans] TEXT, [Sound] TEXT, [Source] TEXT, CONSTRAINT [sqlite_autoindex_Sentence_1] PRIMARY KEY ([LibID], [SentID]))");
				database.execSQL("CREATE TABLE [Library] ([ID] TEXT, [Name] TEXT, [Position] INTEGER, [Capacity] INTEGER, [LastSyncTime] TEXT, [AutoSync] INTEGER, CONSTRAINT [sqlite_autoindex_Library_1] PRIMARY KEY ([ID]))");
				database.execSQL("CREATE INDEX [LibIDIndex] ON [Sentence] ([LibID])");
				database.setVersion(1);
			}
			database.execSQL("PRAGMA synchronous = OFF");
		}
		return database;
	}
	
	public final synchronized void insertSentence(Context context, Sentence s)
	{
		// execSQL throws SQLException if this (LibID, SentID) pair already exists.
		openDatabase(context).execSQL("Insert into Sentence(SentID, LibID, Sent, Trans, Sound, Source) values(?, ?, ?, ?, ?, ?)", 
				new Object[]{s.sentId, s.libId, RemwordHelper.encryptToBase64(s.text), RemwordHelper.encryptToBase64(s.translation), s.soundId, s.source});
	}
	
	public final synchronized void deleteSentence(String sentID, Context context)
	{
		// Matches on SentID alone, so it removes that ID from every library.
		openDatabase(context).execSQL("Delete from Sentence where SentID = ?", new Object[]{sentID});
	}
	
	/**
	 * Returns the library's sentences in cursor order, or an empty list if it has none. Each
	 * sentence gets the libID passed in.
	 */
	public final synchronized ArrayList listSentences(Context context, String libID)
	{
		SQLiteDatabase db = openDatabase(context);
		Cursor c = db.rawQuery("Select SentID, Sent, Trans, Sound, Source from Sentence where LIbID = ?", new String[]{libID});
		// If the result is empty, getCount is 0 and the loop reads nothing.
		c.moveToFirst();
		
		ArrayList sentences = new ArrayList();
        for (int i = 0; i < c.getCount(); i++)
        {
        	Sentence sentence = new Sentence(this);
        	sentence.libId = libID;
        	sentence.sentId = c.getString(0);
        	sentence.text = RemwordHelper.decryptFromBase64(c.getString(1));
        	sentence.translation = RemwordHelper.decryptFromBase64(c.getString(2));
        	sentence.soundId = c.getString(3);
        	sentence.source = c.getString(4);
        	sentences.add(sentence);
        	c.moveToNext();
        }
	    c.close();
	    return sentences;
	}
	
	public final synchronized void updateSentence(Context context, Sentence s)
	{
		// Matches on SentID alone, so every row with that ID is changed whatever its library;
		// LibID itself is never changed.
		openDatabase(context).execSQL("Update Sentence set Sent = ?, Trans = ?, Sound = ?, Source = ? where SentID = ?", 
				new Object[]{RemwordHelper.encryptToBase64(s.text), RemwordHelper.encryptToBase64(s.translation), s.soundId, s.source, s.sentId});
	}
	
	public final synchronized Sentence findSentence(String sentID, Context context)
	{
		SQLiteDatabase db = openDatabase(context);
		Cursor c = db.rawQuery("Select LibID, Sent, Trans, Sound, Source from Sentence where SentID = ?", new String[]{sentID});
		// Only the first matching row is used if the ID exists in several libraries.
		if (c.moveToFirst())
		{
			Sentence sentence = new Sentence(this);
			sentence.sentId = sentID;
			sentence.libId = c.getString(0);
			sentence.text = RemwordHelper.decryptFromBase64(c.getString(1));
			sentence.translation = RemwordHelper.decryptFromBase64(c.getString(2));
			sentence.soundId = c.getString(3);
			sentence.source = c.getString(4);
			c.close();
			return sentence;
		}
		else
		{
			c.close();
			return null;
		}
	}
	
	public final synchronized void insertLibrary(String libID, String name, int position, int capacity, Context context)
	{
		// A new library starts with LastSyncTime set to the text '---' and AutoSync set to 0.
		openDatabase(context).execSQL("Insert into Library(ID, Name, Position, Capacity, LastSyncTime, AutoSync) " +
				"values(?, ?, ?, ?, '---', 0)", new Object[]{libID, name, position, capacity});
	}
	
	public final synchronized void updateLibrary(BookItem book, Context context)
	{
		// LastSyncTime is left unchanged here; only updateLastSyncTime writes it.
		openDatabase(context).execSQL("Update Library set Name = ?, Position = ?, Capacity = ?, AutoSync = ? where ID = ?", 
				new Object[]{book.name, book.position, book.capacity, book.autoSync, book.id});
	}
	
	public final synchronized BookItem findLibrary(String bookID, Context context)
	{
		SQLiteDatabase db = openDatabase(context);
		Cursor c = db.rawQuery("Select ID, Name, Position, Capacity, LastSyncTime, AutoSync from Library where ID = ?", new String[]{bookID});
		if (c.moveToFirst())
		{
			BookItem book = new BookItem(this);
			book.id = c.getString(0);
			book.name = c.getString(1);
			book.position = c.getInt(2);
			book.capacity = c.getInt(3);
			book.lastSyncTime = c.getString(4);
			book.autoSync = c.getInt(5);
			c.close();
			return book; 
		}
		else
		{
			c.close();
			return null;
		}
	}
	
	/**
	 * Returns the highest Position, or 0 when no library exists. For positions 1, 4 and 2 the
	 * result is 4.
	 */
	public final synchronized int getMaxPosition(Context context)
	{
		SQLiteDatabase db = openDatabase(context);
		int pos = 0;
		Cursor c = db.rawQuery("Select Position from Library order by Position desc limit 1", null);
		if (c.moveToFirst())
		{
			pos = c.getInt(0);
		}
		c.close();
		return pos;
	}
	
	/**
	 * Returns libraries ordered by Position ascending. Books for which RegisterStore.hasSentence
	 * is false are skipped, so the list can be shorter than the table.
	 */
	public final synchronized ArrayList listLibraries(Context context)
	{
		SQLiteDatabase db = openDatabase(context);
		Cursor c = db.rawQuery("Select ID, Name, Position, Capacity, LastSyncTime, AutoSync from Library order by Position", null);
	    c.moveToFirst();
		
		ArrayList libraries = new ArrayList();
        for (int i = 0; i < c.getCount(); i++)
        {
        	BookItem book = new BookItem(this);
        	book.id = c.getString(0);
        	book.name = c.getString(1);
        	book.position = c.getInt(2);
        	book.capacity = c.getInt(3);
        	book.lastSyncTime = c.getString(4);
        	book.autoSync = c.getInt(5);
        	if (RegisterStore.hasSentence(context, book.id))
        	{
        		libraries.add(book);
        	}
        	c.moveToNext();
        }
	    c.close();
	    return libraries;
	}
	
	public final synchronized void updateLastSyncTime(String id, Context context)
	{
		SQLiteDatabase db = openDatabase(context);
		
		// Stores the current local time as text in the same format that SQLite's datetime gives.
		db.execSQL("Update Library set LastSyncTime = datetime('now','localtime') where ID = ?", new Object[]{id});
	}
	
	public final synchronized int countSentences(String libID, Context context)
	{
		SQLiteDatabase db = openDatabase(context);
		
		int count = 0;
		Cursor c = db.rawQuery("Select count(*) from Sentence where LIbID = ?", new String[]{libID});
		// count(*) always yields one row, so moveToFirst succeeds, and an unknown library gives 0.
		c.moveToFirst();
	    count = c.getInt(0);
	    c.close();
	    return count;
	}
	
	/**
	 * The next data call reopens the file through openDatabase.
	 */
	public final synchronized void close()
	{
		if (database != null && database.isOpen())
		{
			database.close();
		}
	}
	
}
