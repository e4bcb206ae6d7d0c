/*
 * Stores one blob per user ID in UserDict.db3 and returns it parsed by RemwordHelper.parseJson.
 * All access goes through the private getDatabase, which opens the file on first use and creates
 * the UserData table, keyed by ID, when the file's version is below 1. Inserting and updating are
 * separate calls, so callers use addUserData for a new ID and updateUserData for an existing one.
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

import org.json.JSONObject;

import jalrotra.remword.RemwordHelper;

public final class UserDictDb {
	private SQLiteDatabase database;
	private static UserDictDb instance;
	private static int version = 1;
	
	public UserDictDb() {
		this.database = null;
	}

	public static UserDictDb getInstance() {
		if (instance == null)
			instance = new UserDictDb();
		return instance;
	}
	
	/**
	 * Opened lazily and reopened if closed. The path comes from the remword_LocalPath preference,
	 * and falls back to a Remword folder on external storage.
	 */
	private synchronized SQLiteDatabase getDatabase(Context context) {
		if (this.database == null || !this.database.isOpen()) {
			Log.i("db", "UserDictDB open");
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			String path = preferences.getString("remword_LocalPath", Environment.getExternalStorageDirectory().getPath() + "/Remword");
			this.database = SQLiteDatabase.openOrCreateDatabase(path + "/UserDict.db3", null);
			
			if (this.database.needUpgrade(version)) {
				this.database.execSQL("CREATE TABLE [UserData] ([ID] CHAR, [Data] BLOB, CONSTRAINT [sqlite_autoindex_UserData_1] PRIMARY KEY ([ID]));");
				this.database.setVersion(version);
			}
			
			// Applied on each open, since this setting belongs to the connection and is not stored
			// in the file.
			this.database.execSQL("PRAGMA synchronous = OFF");
		}
		return this.database;
	}

	/**
	 * IDs come back in no set order. An empty table gives an empty list, since getCount is then 0.
	 */
	public synchronized ArrayList getAllUserIds(Context context){
		Log.i("db", "UserDictDB getAllUserData");
		ArrayList ids = new ArrayList();
		String query = "Select ID from UserData";
		Cursor result = this.getDatabase(context).rawQuery(query, null);
		result.moveToFirst();
		int size = result.getCount();	
		for (int i = 0; i < size; ++i) {
			String id = result.getString(0);
			ids.add(id);
			result.moveToNext();
		}
		result.close();
		return ids;
	}
	
	/**
	 * Returns null when no row has this ID; otherwise the stored blob is handed to
	 * RemwordHelper.parseJson as it is.
	 */
	public synchronized JSONObject getUserData(String user, Context context){
		Log.i("db", "UserDictDB getUserData");
		JSONObject json = null;
		String query = "Select Data from UserData where ID = ?";
		Cursor result = this.getDatabase(context).rawQuery(query, new String[]{user});
		if(result.moveToFirst()){
			json = RemwordHelper.parseJson(result.getBlob(0));
		}
		result.close();
		return json;
	}

	public synchronized int getUserDataCount(Context context){
		Log.i("db", "UserDictDB getUserDataCount");
		String query = "Select count(*) from UserData";
		Cursor result = this.getDatabase(context).rawQuery(query, null);
		result.moveToFirst();
		int count = result.getInt(0);
		result.close();
		return count;
	}
	
	/**
	 * ID is the primary key, so adding an ID that is already present makes execSQL throw an
	 * SQLException and nothing is written.
	 */
	public synchronized void addUserData(String username, byte[] userData, Context context){
		Log.i("db", "UserDictDB addUserData");
		String command = "Insert into UserData(ID, Data) values(?, ?)";
		this.getDatabase(context).execSQL(command, new Object[]{username, userData});
	}
	
	/**
	 * Changes nothing when the ID is absent; it never inserts a row.
	 */
	public synchronized void updateUserData(String username, byte[] userData, Context context){
		Log.i("db", "UserDictDB updateUserData");
		String command =  "Update UserData set Data = ? where ID = ?";
		this.getDatabase(context).execSQL(command, new Object[]{userData, username});
	}
	
	/**
	 * Deleting an ID that is not present is not an error and changes nothing.
	 */
	public synchronized void deleteUserData(String username, Context context){
		Log.i("db", "UserDictDB deleteUserData");
		String command = "Delete from UserData where ID = ?";
		this.getDatabase(context).execSQL(command, new Object[]{username});
	}
}
