/*
 * Tracks pronunciation sounds in their own SQLite file. Each row is an ID, stored as given, with
 * sound bytes that may still be missing. DBInfo keeps TotalCount for all rows and SoundCount for
 * rows with data, and getMissingCount is their difference. add registers an ID without data,
 * getNeedUpdateWord lists IDs still lacking data, and updateSound fills them in, moving rows from
 * missing to present. Both counts are rebuilt from the table whenever they read zero.
 */
package jalrotra.remword.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;

public final class SoundCache {

	private static SoundCache instance = null;
	
	public static SoundCache getInstance() {
		if( instance == null ) {
			instance = new SoundCache();
		}
		return instance;
	}
	
	/**
	 * Schema version that needUpgrade checks and setVersion records after the first setup.
	 */
	private static int version = 1;
	private SQLiteDatabase database = null;
	
	/**
	 * CacheManager calls this to run several add calls in one transaction while holding this
	 * instance's lock.
	 */
	public synchronized SQLiteDatabase getDatabase(Context context) {
		if( database == null || database.isOpen() == false ) {
			Log.i( "db", "WordSoundDB oepn" );
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( context );
			String remFolder = Environment.getExternalStorageDirectory().getPath() + "/Remword";
			String localPath = pref.getString( "remword_LocalPath", remFolder );
			database = SQLiteDatabase.openOrCreateDatabase( localPath + "/WordSound.db3", null );
			if( database.needUpgrade( version ) ) {
				database.execSQL( "CREATE TABLE [DBInfo] ([Name] CHAR, [Info] CHAR)" );
				database.execSQL( "CREATE TABLE [WordSound] ([ID] CHAR,[SoundData] BLOB,CONSTRAINT [sqlite_autoindex_WordSound_1] PRIMARY KEY ([ID]))" );
				database.execSQL( "Insert into DBInfo values('TotalCount', '0')" );
				database.execSQL( "Insert into DBInfo values('SoundCount', '0')" );
				database.setVersion( version );
			}
		}
		return database;
	}
	 
	public void closeDatabase() {
		if( database != null && database.isOpen() ) {
			Log.i( "db", "WordSoundDB oepn" );
			database.close();
		}
	}
	
    public synchronized void add(String wordID, Context context) {
	    	Log.i( "db", "WordSoundDB add" );
		// Null or empty IDs are ignored. An ID already present fails the primary key and throws
		// before the total is bumped.
		if( wordID != null && wordID.length() > 0 ) {
			int total = getTotalCount(context);
			getDatabase(context).execSQL("Insert into WordSound(ID) values(?)", new Object[] {wordID });
			updateTotalCount(total + 1, context);
		}
    }
    
    private void updateTotalCount(int value, Context context) {
    	Log.i( "db", "WordSoundDB updateTotalCount" );
    	getDatabase(context).execSQL("Update DBInfo set Info = ? where Name = 'TotalCount'", new String[] { String.valueOf( value ) });
    }
    
	public int getTotalCount(Context context) {
		Log.i( "db", "WordSoundDB getTotalCount" );
		int totalCount = 0;
		Cursor cursor = getDatabase(context).rawQuery( "Select Info from DBInfo where Name = 'TotalCount'", null );
		boolean ok = cursor.moveToFirst();
		if( ok ) {
			totalCount = Integer.valueOf(cursor.getString( 0 ));
		} 
		cursor.close();
		// A zero total means unknown: the rows are counted and a nonzero result is written back.
		if( totalCount == 0 ) {
			cursor = getDatabase(context).rawQuery( "Select count(*) from WordSound", null );
			cursor.moveToFirst();
			totalCount = cursor.getInt(0);
			cursor.close();
			if( totalCount > 0 ) {
				updateTotalCount( totalCount, context );
			}
		}
		return totalCount;
	}
	
    public synchronized void updateWordWithSound(String wordID, byte[] voice, Context context) {
    	Log.i( "db", "WordSoundDB add" );
		// Inserts a new row with its data at once, so both counts rise by one. An existing ID
		// throws on the primary key before either count changes.
		int total = getTotalCount(context);
		int sounds = getSoundCount(context);
		getDatabase(context).execSQL("Insert into WordSound(ID, SoundData) values(?, ?)", new Object[] { wordID, voice });
		updateTotalCount(total + 1, context);
		updateSoundCount( sounds + 1, context );
    }
    
    public int getMissingCount(Context context) {
    	// For example, 10 rows with 7 holding data gives 3 still missing.
    	return getTotalCount(context) - getSoundCount(context);
    }
    
	public int getSoundCount(Context context) {
		Log.i( "db", "WordSoundDB getSoundCount" );
		int soundCount = 0;
		Cursor cursor = getDatabase(context).rawQuery( "Select Info from DBInfo where Name = 'SoundCount'", null );
		boolean ok = cursor.moveToFirst();
		if( ok ) {
			soundCount = Integer.valueOf(cursor.getString( 0 ));
		} 
		cursor.close();
		if( soundCount == 0 ) {
			// Only rows holding data are counted, matching how updateSound and updateWordWithSound
			// raise this count.
			cursor = getDatabase(context).rawQuery( "Select count(*) from WordSound where SoundData is not null", null );
			cursor.moveToFirst();
			soundCount = cursor.getInt(0);
			cursor.close();
			if( soundCount > 0 ) {
				updateSoundCount( soundCount, context );
			}
		}
		return soundCount;
	}
    
    public synchronized ArrayList getNeedUpdateWord(int maxCount, Context context) {
    	Log.i( "db", "WordSoundDB getNeedUpdateWord" );
    	ArrayList wordArray = new ArrayList();
        // Returns at most maxCount IDs of rows with no data, as Strings, or an empty list when
        // every row has sound.
        Cursor cursor = getDatabase(context).rawQuery("Select ID from WordSound where SoundData is null limit ?", new String[] {String.valueOf( maxCount )});
        if( cursor.moveToFirst() ) {
	        for( int i = 0; i < cursor.getCount(); i++ ) {
	        	wordArray.add( cursor.getString(0) );
	    		cursor.moveToNext();
	        }
        }
        cursor.close();
        return wordArray;
    }
    
    public byte[] getSound(String word, Context context) {
        Log.i("db", "WordSoundDB get");
        byte[] result = null;
        // The ID is matched as given; null is returned when no row has it.
        Cursor cursor = getDatabase(context).rawQuery("Select SoundData from WordSound where ID = ?", new String[] {  word });
        if( cursor.moveToFirst() ) {
            result = cursor.getBlob(0);
            cursor.close();
        } else {
            cursor.close();
        }
        return result;
    }
    
    /**
     * Counts one more sound only when a stored row had no data yet.
     */
    public synchronized void updateSound(String wordID, byte[] voice, Context context) {
    	Log.i( "db", "WordSoundDB updateSound" );
        int sounds = getSoundCount(context);
        // Adds 1 only for a stored row whose data is still null. With 7 sounds, filling such a row
        // gives 8, while refilling a row or naming a missing ID leaves 7.
        Cursor cursor = getDatabase(context).rawQuery("Select count(*) from WordSound where ID = ? and SoundData is null", new String[] { wordID });
        cursor.moveToFirst();
        sounds += cursor.getInt(0);
        cursor.close();
        getDatabase(context).execSQL("Update WordSound set SoundData = ? where ID = ?", new Object[] {voice, wordID });
        updateSoundCount(sounds, context);
    }

    /**
     * Compares the ID as given, with no hashing.
     */
    public boolean hasWord(String id, Context context) {
    	Log.i( "db", "WordSoundDB has" );
        Cursor cs = getDatabase(context).rawQuery("Select count(*) from WordSound where ID = ?", new String[] { id });
        cs.moveToFirst();
        int count = cs.getInt(0);
        cs.close();
        return count > 0;
    }
    
    private void updateSoundCount(int value, Context context) {
    	Log.i( "db", "WordSoundDB updateSoundCount" );
    	getDatabase(context).execSQL("Update DBInfo set Info = ? where Name = 'SoundCount'", new String[] { String.valueOf( value ) });
    }
}
