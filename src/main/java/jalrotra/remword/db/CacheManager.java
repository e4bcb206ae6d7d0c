/*
 * Keeps a word dictionary in one SQLite file on external storage, opened lazily through a shared
 * instance and reopened after closeDatabase. Word and alias IDs are stored as md5WithKeyHash
 * values, so lookups hash their input first; hasWord is the exception and takes an already hashed
 * ID. A DBInfo table holds a last update time and a cached word count. addWord and deleteWord
 * adjust that count, and getWordCount rebuilds it from the table when it reads zero. Adding a word
 * also registers its pronunciation IDs in SoundCache, and updating its extra data registers
 * sentence IDs in SentSoundDb.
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
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import jalrotra.remword.RemwordHelper;
import jalrotra.remword.WordItem;

public final class CacheManager {

	/**
	 * Created on the first getInstance call; every caller shares it and its open database handle.
	 */
	private static CacheManager instance = null;
	
	public static CacheManager getInstance() {
		if( instance == null ) {
			instance = new CacheManager();
		}
		return instance;
	}
	
	private SQLiteDatabase database = null;
	
	/**
	 * Reopens on every call after a close; the folder comes from the "remword_LocalPath"
	 * preference, defaulting to "Remword" on external storage.
	 */
	public synchronized SQLiteDatabase getDatabase(Context context) {
		if( database == null || database.isOpen() == false ) {
			Log.i( "db", "open dict database" );
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( context );
			String remFolder = Environment.getExternalStorageDirectory().getPath() + "/Remword";
			String localPath = pref.getString( "remword_LocalPath", remFolder );
			database = SQLiteDatabase.openOrCreateDatabase( localPath + "/WordDict.db3", null );
			// needUpgrade(1) holds for a new file, whose version is 0, so the tables and the two
			// seed rows are created once; setVersion(1) stops this from repeating on later opens.
			if( database.needUpgrade( 1 ) ) {
				database.execSQL( "CREATE TABLE [DBInfo] ([Name] CHAR, [Info] CHAR)" );
				database.execSQL( "CREATE TABLE [WordDict] ([ID] CHAR, [Tag] BLOB,[BaseInfo] BLOB, [ExtraInfo] BLOB, [LastTime] CHAR, CONSTRAINT [sqlite_autoindex_WordDict_1] PRIMARY KEY ([ID]))" );
				database.execSQL( "CREATE TABLE [WordAlias] ([AliasID] CHAR, [Desc] CHAR, [WordID] CHAR,CONSTRAINT [sqlite_autoindex_ WordAlias_3] PRIMARY KEY ([AliasID]))" );
				database.execSQL( "Insert into DBInfo values('WordCount', '0')" );
				database.execSQL( "Insert into DBInfo values('LastUpdateTime', '1')" );
				database.setVersion( 1 );
			}
		}
		return database;
	}
	 
	public synchronized void closeDatabase() {
		if( database != null && database.isOpen() ) {
			Log.i( "db", "close dict database" );
			database.close();
		}
	}
	
	public synchronized String getLastUpdateTime(Context context) {
		Log.i( "db", "dictdb getLastUpdateTime" );
		// Falls back to "1", the value the seed row starts with, when no LastUpdateTime row
		// exists.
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
	
	/**
	 * Not synchronized; the value is bound as a parameter and replaces the Info of the
	 * LastUpdateTime row.
	 */
	public void updateLastUpdateTime(String lastUpdateTime, Context context) {
		Log.i( "db", "dictdb updateLastUpdateTime " + lastUpdateTime);
		getDatabase(context).execSQL("Update DBInfo set Info = ? where Name = 'LastUpdateTime'", new Object[] { lastUpdateTime });
	}
	
	/**
	 * IDs are stored hashed; a word already present is skipped whole, including its aliases,
	 * sounds and count increment. Synchronized like getWord: the transaction holds the database's
	 * connection, so it must not wait for this lock while another thread holds the lock and waits
	 * for the connection.
	 */
	public synchronized void addWord(String wordID, String lastTime, byte[] baseInfo, JSONObject extraInfo, Context context ) {
		String md5ID = RemwordHelper.md5WithKeyHash(wordID);
		// hasWord takes the stored form, so the hashed ID is passed rather than wordID.
		if( hasWord( md5ID, context ) == false ) {
			Log.i( "db", "dictdb addWordEx1 " + wordID );
			int count = getWordCount(context);
			// The word row and its aliases commit together; if the insert throws,
			// setTransactionSuccessful is skipped and endTransaction rolls everything back.
			getDatabase(context).beginTransaction();
			try {
				getDatabase(context).execSQL("Insert into WordDict(ID, LastTime, BaseInfo) values(?, ?, ?)", new Object[] { md5ID, lastTime, baseInfo });
                if( extraInfo != null ) {
                    JSONArray aliasArray = extraInfo.optJSONArray("paradigmssave" );
                    if( aliasArray != null ) {
                        for( int i = 0; i < aliasArray.length(); i++ ) {
                            // Each alias is tried on its own, so one that fails, for example a
                            // duplicate AliasID against the primary key, is dropped while the
                            // other aliases and the word still commit.
                            try {
                            // addAlias hashes both the word's "_id" and the alias, matching the
                            // hashed forms that getWord and getWordByAlias search for.
                            getInstance().addAlias(
                                    extraInfo.optString("_id"),
                                    aliasArray.optJSONObject( i ).optString("id"),
                                    aliasArray.optJSONObject( i ).optString("name"),
                                    context);
                            } catch( Exception ex ) {}
                        }
                    }
                }
				getDatabase(context).setTransactionSuccessful();
			} finally {
				getDatabase(context).endTransaction();
			}
			
			// Sound IDs go in a separate transaction on the sound database, after the word
			// transaction has committed; SoundCache's lock is taken before the transaction's
			// connection, as on every other thread.
			if( extraInfo != null ) {
				JSONArray mp3Array = extraInfo.optJSONArray( "pronmp3id" );
				if( mp3Array != null ) {
					synchronized( SoundCache.getInstance() ) {
						SQLiteDatabase soundDb = SoundCache.getInstance().getDatabase(context);
						soundDb.beginTransaction();
						try {
							for( int i = 0; i < mp3Array.length(); i++ ) {
	                            // An ID already in WordSound fails the primary key and is skipped
	                            // without stopping the loop; add also ignores empty IDs.
	                            try {
								SoundCache.getInstance().add( mp3Array.optString(i), context );
	                            } catch( Exception ex ) {}
							}
							soundDb.setTransactionSuccessful();
						} finally {
							soundDb.endTransaction();
						}
					}
				}
			}
			// The stored count, read before the insert, is bumped by one per new word.
			updateWordCount( count + 1, context);
		}
	}
	
	/**
	 * Only the ExtraInfo column changes; sentence IDs not yet in the sentence sound store are
	 * added in one transaction, begun under SentSoundDb's lock.
	 */
	public void updateWordExtra(String wordID, byte[] extraInfo, JSONObject extraJson, Context context ) {
		// Hashing matches addWord. When no row has that ID, the update changes nothing, yet the
		// sentence IDs below are still registered.
		String md5ID = RemwordHelper.md5WithKeyHash(wordID);
		Log.i( "db", "dictdb updateWordEx2 " + wordID );
		getDatabase(context).execSQL("Update WordDict set ExtraInfo = ? where ID = ?", new Object[] {extraInfo, md5ID });
		if( extraJson != null ) {
			JSONArray sents = extraJson.optJSONArray("sents");
			if( sents != null ) {
				SentSoundDb sentSoundDb = SentSoundDb.getInstance();
				synchronized( sentSoundDb ) {
					sentSoundDb.getDatabase(context).beginTransaction();
					try {
						for( int i = 0; i < sents.length(); i++ ) {
							String sentId = sents.optJSONObject(i).optString("mp3id");
							// Checking first keeps each sentence ID to one entry, however many
							// words share it.
							if( SentSoundDb.getInstance().existSentence(sentId, context) == false ) {
								SentSoundDb.getInstance().addSentence(sentId, context);
							}
						}
						sentSoundDb.getDatabase(context).setTransactionSuccessful();
					} finally {
						sentSoundDb.getDatabase(context).endTransaction();
					}
				}
			}
		}
	}
	
	private void updateWordCount(int value, Context context) {
		Log.i( "db", "dictdb updateWordCount " + value );
		// Stored as text because DBInfo.Info is a CHAR column; getWordCount parses it back with
		// Integer.valueOf.
		getDatabase(context).execSQL("Update DBInfo set Info = ? where Name = 'WordCount'", new String[] { String.valueOf( value ) });
	}
	
	/**
	 * The ID is compared as given, without hashing, so callers must pass the md5WithKeyHash form.
	 */
	public boolean hasWord(String wordID, Context context) {
		Log.i( "db", "dictdb hasWord " + wordID );
		Cursor cs = getDatabase(context).rawQuery( "Select count(*) from WordDict where ID = ?", new String[] { wordID });
		cs.moveToFirst();
		int count = cs.getInt(0);
		cs.close();
		return count > 0;
	}
    
	public int getWordCount(Context context) {
		Log.i( "db", "dictdb getWordCount" );
		int wordCount = 0;
		Cursor cursor = getDatabase(context).rawQuery( "Select Info from DBInfo where Name = 'WordCount'", null );
		boolean ok = cursor.moveToFirst();
		if( ok ) {
			// A stored count that is not a number makes Integer.valueOf throw
			// NumberFormatException out of this method.
			wordCount = Integer.valueOf(cursor.getString( 0 ));
		}
		cursor.close();
		// Zero is taken as unknown: the rows are counted and, if there are any, the count is
		// written back. A table of 12 words with a stored '0' returns 12 and stores '12'.
		if( wordCount == 0 ) {
			cursor = getDatabase(context).rawQuery( "Select count(*) from WordDict", null );
			cursor.moveToFirst();
			wordCount = cursor.getInt(0);
			cursor.close();
			if( wordCount > 0 ) {
				updateWordCount( wordCount, context );
			}
		}
		return wordCount;
	}
    
    /**
     * wordsArg is the placeholder list built by getWord, with one "?" per entry of ids. The ids
     * are hashed forms matched against AliasID and joined to the word row through WordID. Returns
     * null when no alias matches, when the base data does not parse, or on any exception.
     */
    private synchronized WordItem getWordByAlias(String wordsArg, String[] ids, Context context) {
    	Log.i( "db", "dictdb GetWordByAlias " + wordsArg );
    	try {
            Cursor cursor = getDatabase(context).rawQuery( "Select WordDict.BaseInfo, WordDict.ExtraInfo, WordDict.LastTime from WordAlias inner join WordDict on WordDict.ID = WordAlias.WordID where WordAlias.AliasID in(" + wordsArg + ") limit 1", ids );
            if( cursor.moveToFirst() ) {
                JSONObject baseJson = RemwordHelper.parseJson( cursor.getBlob(0) );
                WordItem word = null;
                if( baseJson != null ) {
                	word = new WordItem( baseJson );
                	JSONObject extraJson = RemwordHelper.parseJson( cursor.getBlob( 1 ) );
                	word.setExtra(extraJson);
                	word.word = cursor.getString(2);
                }
                cursor.close();
                return word;
            }
            cursor.close();
    	} catch( Exception ex ) {
    		ex.printStackTrace();
    	}
        return null;
    }
    
    /**
     * The count drops by one even when no row matched; the ID is hashed as addWord stores it.
     */
    public synchronized void deleteWord(String wordID, Context context) {
    	Log.i( "db", "dictdb deleteWord " + wordID );
    	String md5ID = RemwordHelper.md5WithKeyHash(wordID);
        getDatabase(context).execSQL("Delete from WordDict where ID = ?", new Object[] { md5ID });
        getDatabase(context).execSQL("Delete from WordAlias where WordID = ?", new Object[] { md5ID });
        // The count is read after the deletes, so a stored '5' becomes '4'; if the stored count
        // was 0, getWordCount first recounts the remaining rows.
        getDatabase(context).execSQL("Update DBInfo set Info = ? where Name = 'WordCount'", new String[] { String.valueOf( getWordCount(context) - 1) });
    }
    
    /**
     * Tries the trimmed word and its case variants as dictionary IDs, then as aliases. Returns
     * null when neither matches or when anything throws.
     */
    public synchronized WordItem getWord(String word, Context context) {
        Log.i("db","dictdb GetWord " + word);
    	WordItem result = null;
    	try {
			SQLiteDatabase db = getDatabase(context);
			// look the word up as given and in lower, upper and capitalised form
			ArrayList<String> wordArray = new ArrayList<String>();
			// A blank word leaves an empty string, on which substring(0,1) below throws; the catch
			// then leaves the result null.
			String wordIn = word.trim();
			wordArray.add( wordIn );
	        String lower = wordIn.toLowerCase();
	        // Forms already in the list are skipped: "apple" gives ["apple", "APPLE", "Apple"],
	        // while "hELLo" gives ["hELLo", "hello", "HELLO", "Hello"].
	        if( wordArray.contains( lower ) == false )
	            wordArray.add( lower );
	        
	        String upper = wordIn.toUpperCase();
	        if( wordArray.contains( upper ) == false )
	            wordArray.add( upper );
	        
	        String firstUpper = upper.substring(0,1) + lower.substring(1);
	        
	        if( wordArray.contains( firstUpper ) == false )
	        wordArray.add( firstUpper );
	        
	        // Builds one "?" per form, such as "?,?,?" for three, and binds the hashed forms in
	        // the same order, so indexOf on foundId maps back to the matching form.
	        StringBuffer wordQueryArg = new StringBuffer();
	        String[] wordsId = new String[wordArray.size()];
	        for( int i = 0; i < wordArray.size(); i++ ) {
	        	wordQueryArg.append("?");
	            if( i < wordArray.size() - 1 ) {
	            	wordQueryArg.append(",");
	            }
	            wordsId[i] = RemwordHelper.md5WithKeyHash( wordArray.get(i) );
	        }
	        
            // Only one row is read, even if several forms are stored.
            Cursor cursor = db.rawQuery("Select BaseInfo, ExtraInfo, LastTime, ID from WordDict where ID in (" + wordQueryArg.toString() + ") limit 1", wordsId);
            if( cursor.moveToFirst() ) {
                JSONObject baseJson = RemwordHelper.parseJson( cursor.getBlob(0) );
                JSONObject extraJson = RemwordHelper.parseJson( cursor.getBlob(1));
                String lastTime = cursor.getString(2);
                String foundId = cursor.getString(3);
                cursor.close();
                if( baseJson != null ) {
                    result = new WordItem( baseJson );
                    result.setExtra( extraJson );
                    result.word = lastTime;
                } else {
                	// A row whose base data does not parse is removed, by the form of the word it was
                	// found under.
                	deleteWord( wordArray.get( Arrays.asList( wordsId ).indexOf( foundId ) ), context );
                }
            } else {
                cursor.close();
                // When nothing is stored under any form, the same placeholders and hashes are
                // tried against WordAlias.
                result = getWordByAlias(wordQueryArg.toString(), wordsId, context);
            }
    	} catch( Exception ex ) {
    		ex.printStackTrace();
    	}
    	return result;
    }

    /**
     * Not synchronized; addWord calls it while holding this instance's lock inside its
     * transaction. A duplicate alias ID violates the primary key and throws.
     */
    public void addAlias(String wordID, String alias, String desc, Context context) {
    	Log.i( "db", "dictdb addAlias " + wordID);
    	getDatabase(context).execSQL("Insert into WordAlias(AliasID, Desc, WordID) values(?, ?, ?)", new Object[] {RemwordHelper.md5WithKeyHash(alias), desc, RemwordHelper.md5WithKeyHash(wordID) });
    }
}
