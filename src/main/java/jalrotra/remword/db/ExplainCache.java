/*
 * Stores one image per word in its own SQLite file in the same folder as the dictionary, keyed by
 * md5WithKeyHash of the word and reached through a shared instance. DBInfo keeps a last update
 * time that starts at "1" and an image count. addImage and deleteImage adjust that count, and
 * getImageCount rebuilds it from the table when it reads zero. updateWordNoImage marks a word's
 * row with the ImageID 'NO'.
 */
package jalrotra.remword.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import jalrotra.remword.RemwordHelper;

public final class ExplainCache {

	private static ExplainCache instance = null;
	
	public static ExplainCache getInstance() {
		if( instance == null ) {
			instance = new ExplainCache();
		}
		return instance; 
	}
	
	/**
	 * Schema version written after the tables are created; needUpgrade compares the file's version
	 * with it.
	 */
	private static int version = 1;
	private SQLiteDatabase database = null;
	
	private synchronized SQLiteDatabase getDatabase(Context context) {
		if( database == null || database.isOpen() == false ) {
			Log.i( "db", "imagedb open" );
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( context );
			String remFolder = Environment.getExternalStorageDirectory().getPath() + "/Remword";
			String localPath = pref.getString( "remword_LocalPath", remFolder );
			database = SQLiteDatabase.openOrCreateDatabase( localPath + "/Image.db3", null );
			// Runs once per new file, because the file's version stays 0 until setVersion below.
			if( database.needUpgrade( version ) ) {
				database.execSQL( "CREATE TABLE [DBInfo] ([Name] CHAR, [Info] CHAR)" );
				database.execSQL( "CREATE TABLE [WordImage] ([ID] CHAR, [ImageID] CHAR, [ImageData] BLOB, CONSTRAINT [sqlite_autoindex_WordImage_1] PRIMARY KEY ([ID]))" );
				database.execSQL( "Insert into DBInfo values('Count', '0')" );
				database.execSQL( "Insert into DBInfo values('LastUpdateTime', '1')" );
				database.setVersion( version );
			}
		}
		return database;
	}
	
	public void closeDatabase() {
		if( database != null && database.isOpen() ) {
			database.close();
			Log.i( "db", "imagedb close" );
		}
	}
	
	public synchronized String getLastUpdateTime(Context context) {
		Log.i( "db", "imagedb getLastUpdateTime" );
		// Falls back to "1", the seeded value, when the row is missing.
		String lastUpdateTime = "1";
		Cursor cursor = getDatabase(context).rawQuery( "Select Info from DBInfo where Name = 'LastUpdateTime'", null );
		boolean ok = cursor.moveToFirst();
		if( ok ) {
			lastUpdateTime = cursor.getString( 0 );
			cursor.close();
		} else {
			cursor.close();
		}
		return lastUpdateTime;
	}
	
	public synchronized void updateLastUpdateTime(String lastUpdateTime, Context context) {
		Log.i( "db", "imagedb updateLastUpdateTime" );
		getDatabase(context).execSQL("Update DBInfo set Info = ? where Name = 'LastUpdateTime'", new Object[] { lastUpdateTime });
	}
	
	private void updateImageCount(int value, Context context) {
		Log.i( "db", "imagedb updateImageCount" );
		getDatabase(context).execSQL("Update DBInfo set Info = ? where Name = 'Count'", new String[] { String.valueOf( value ) });
	}
	
	public int getImageCount(Context context) {
		Log.i( "db", "imagedb getImageCount" );
		int wordCount = 0;
		Cursor cursor = getDatabase(context).rawQuery( "Select Info from DBInfo where Name = 'Count'", null );
		boolean ok = cursor.moveToFirst();
		if( ok ) {
			wordCount = Integer.valueOf(cursor.getString( 0 ));
		}
		cursor.close();
		// Zero is treated as unknown and the rows are recounted; a nonzero recount, say 7, is
		// written back as '7'.
		if( wordCount == 0 ) {
			cursor = getDatabase(context).rawQuery( "Select count(*) from WordImage", null );
			cursor.moveToFirst();
			wordCount = cursor.getInt(0);
			cursor.close();
			if( wordCount > 0 ) {
				updateImageCount( wordCount, context );
			}
		}
		return wordCount;
	}
    
	public synchronized ImageRecord getImage(String word, Context context ) {
		Log.i("db", "imagedb getImage");
		ImageRecord image = null;
		// The lookup uses the hashed word, while the returned record keeps the plain word as its
		// id.
		Cursor cursor = getDatabase(context).rawQuery("Select ImageID, ImageData from WordImage where ID = ?", new String[] {
			RemwordHelper.md5WithKeyHash(word)
		});
		if( cursor.moveToFirst() ) {
			image = new ImageRecord(this);
			image.id = word;
			image.imageId = cursor.getString(0);
			image.data = cursor.getBlob(1);
			cursor.close();
		} else {
			cursor.close();
		}
		return image;
	}
	
	public void updateWordImage( String wordID, String imageID, byte[] imageData, Context context ) {
		Log.i( "db", "imagedb UpdateWordImage" );
        // Changes nothing when no image row exists for the word; only addImage creates rows.
        getDatabase(context).execSQL("Update WordImage set ImageID = ?, ImageData = ? where ID = ?", new Object[] { imageID, imageData, RemwordHelper.md5WithKeyHash(wordID) });  
	}
	
	public synchronized void addImage(String word, String imageID, byte[] imageData, Context context) {
		Log.i("db", "imagedb addImage");
		// The count is read before the insert. If the insert throws, for example on an existing
		// ID, the count stays as it was.
		int count = getImageCount(context);
        getDatabase(context).execSQL("Insert into WordImage(ID, ImageID, ImageData) values(?, ?, ?)", new Object[] {
        		RemwordHelper.md5WithKeyHash(word), imageID, imageData });
		updateImageCount( count + 1, context );
	}
	
	public void deleteImage(String word, Context context) {
		Log.i("db", "imagedb DeleteImage");
        getDatabase(context).execSQL("Delete from WordImage where ID = ?", new Object[] { RemwordHelper.md5WithKeyHash(word) });  
		// Decrements even when no row matched. The count is read after the delete, so a stored '0'
		// is recounted before the subtraction.
		updateImageCount( getImageCount(context) - 1, context );
	}
	
	public void updateWordNoImage( String wordID, Context context ) {
		Log.i( "db", "imagedb UpdateWordNoImage" );
        // Only the ImageID changes, to 'NO'; ImageData is left as stored.
        getDatabase(context).execSQL("Update WordImage set ImageID = 'NO' where ID = ?", new Object[] { RemwordHelper.md5WithKeyHash(wordID) });
	}
}
