/*
 * Stores lesson books in one SQLite file. A Books table holds one row of settings per book, and
 * each book's words live in a table of their own whose name bookTable builds from the book id.
 * Every public method reaches the database through getDatabase, which opens or creates the file on
 * first use and after close, so callers only pass a Context. Words are written and matched in the
 * form RemwordHelper.encryptToBase64 returns, and are turned back with decryptFromBase64 when
 * read. getNewWord and setWordToLearnt share the in-memory selectedWords list, which keeps a word
 * from being handed out twice until it is marked learnt or clearSelectedWords empties the list.
 */
package jalrotra.remword.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import jalrotra.remword.RemwordHelper;

/**
 * Used as a shared instance through getInstance. The public constructor still allows separate
 * instances, each with its own connection and its own selectedWords list.
 */
public final class LessonBookDb {
	/**
	 * Opened lazily by getDatabase and reopened there whenever it is null or closed.
	 */
	private SQLiteDatabase database;
	// Words already handed out by getNewWord, excluded from later picks
	private ArrayList selectedWords;
	private static LessonBookDb instance;

	public LessonBookDb() {
		this.database = null;
		this.selectedWords = new ArrayList();
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static LessonBookDb getInstance() {
		if (instance == null)
			instance = new LessonBookDb();
		return instance;
	}

	public synchronized void close() {
		if (this.database != null && this.database.isOpen()) {
			this.database.close();
			Log.i("db", "lessonbookdb close");
		}
	}

	/**
	 * Resolves the folder from the remword_LocalPath preference, falling back to a Remword folder
	 * on external storage, and opens LessonBook.db3 there. The other methods here call it from
	 * inside their synchronized bodies, so each open happens under the instance lock.
	 */
	public SQLiteDatabase getDatabase(Context context) {
		if (this.database == null || !this.database.isOpen()) {
			Log.i("db", "lessonbookdb open");
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(context);
			String path = preferences.getString(
					"remword_LocalPath",
					Environment.getExternalStorageDirectory().getPath()
							+ "/Remword");
			this.database = SQLiteDatabase.openOrCreateDatabase(path
					+ "/LessonBook.db3", null);
			// needUpgrade(1) is true while the file's user version is below 1, as for a newly
			// created file. In that case the Books table is created once and the version is then
			// set to 1; per-book word tables are created later by createBook.
			int version = 1;
			if (this.database.needUpgrade(version)) {
				this.database
						.execSQL("CREATE TABLE [Books] ([BookID] TEXT, [BookName] TEXT, [Position] INTEGER, [Plan] INTEGER, [CoverUrl] TEXT, [CoverData] BLOB, [AutoSync] INTEGER, [LastSyncTime] TEXT, [RandomLearn] INTEGER, [PageSize] INTEGER, [MemoMode] INTEGER, CONSTRAINT [Books_KeyIndex] PRIMARY KEY ([BookID]))");
				this.database.setVersion(version);
			}
			this.database.execSQL("PRAGMA synchronous = OFF");
		}
		return this.database;
	}

	/**
	 * count(*) always yields exactly one row, so reading after an unchecked moveToFirst is enough.
	 * The table for bookId must exist, or rawQuery throws.
	 */
	public synchronized int getBookCount(String bookId, Context context) {
		Log.i("db", "lessonbookdb GetBookCount");
		String query = "Select count(*) from " + bookTable(bookId);
		Cursor result = this.getDatabase(context).rawQuery(query, null);
		result.moveToFirst();
		int count = result.getInt(0);
		result.close();
		return count;
	}

	/**
	 * Counts rows with Learnt = 1. Rows inserted by createBook start at 0, and setWordToLearnt and
	 * its batch forms set them to 1.
	 */
	public synchronized int getBookLearntCount(String bookId, Context context) {
		Log.i("db", "lessonbookdb GetBookLearntCount");
		String query = "Select count(*) from " + bookTable(bookId)
				+ " where Learnt = 1";
		Cursor result = this.getDatabase(context).rawQuery(query, null);
		result.moveToFirst();
		int count = result.getInt(0);
		result.close();
		return count;
	}

	/**
	 * Touches only the Books row. When no row has this BookID, nothing changes and no error is
	 * raised.
	 */
	public synchronized void updateBook(String bookId, int position, int plan,
			Context context) {
		Log.i("db", "lessonbookdb updateBook");
		String command = "Update Books set Position = ?, Plan = ? where BookID = ?";
		SQLiteDatabase db = this.getDatabase(context);
		Object[] bindArgs = new Object[] { position, plan, bookId };
		db.execSQL(command, bindArgs);
	}

	public synchronized void updateBookPlan(String bookID, int plan, Context context) {
		Log.i("db", "lessonbookdb updateBookPlan");
		String command = "Update Books set Plan = ? where BookID = ?";
		SQLiteDatabase db = this.getDatabase(context);
		Object[] bindArgs = new Object[] { plan, bookID };
		db.execSQL(command, bindArgs);
	}

	/**
	 * Resets every word of the book to unlearnt but leaves StudyTime as it was.
	 */
	public synchronized void setBookAllUnlearnt(String bookId, Context context) {
		Log.i("db", "lessonbookdb SetBookAllUnlearnt");
		this.getDatabase(context).execSQL(
				"Update " + bookTable(bookId) + " set Learnt = 0");
	}

	/**
	 * Both steps share one transaction. If the book table is missing, Drop Table throws,
	 * endTransaction rolls back, and the Books row stays.
	 */
	public synchronized void deleteBook(String bookId, Context context) {
		Log.i("db", "lessonbookdb deleteBook");
		SQLiteDatabase db = this.getDatabase(context);
		db.beginTransaction();
		try {
			db.execSQL("Drop Table " + bookTable(bookId));
			db.execSQL("Delete from Books where BookID = ?", new Object[] { bookId });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * The book table and its Books row are created in one transaction, so if a table already
	 * exists for bookId, Create Table throws and nothing is kept. New books start at Position 0,
	 * AutoSync 0, RandomLearn 0, PageSize 20 and MemoMode 0, with LastSyncTime left NULL.
	 */
	public synchronized void createBook(String bookId, String bookName, int plan,
			JSONArray words, String coverUrl, byte[] coverData, Context context) {
		Log.i("db", "lessonbookdb createBook");
		SQLiteDatabase db = this.getDatabase(context);
		db.beginTransaction();
		try {
			db.execSQL("Create Table "
					+ bookTable(bookId)
					+ " ([Word] TEXT, [Learnt] INTEGER, [StudyTime] DATETIME)");
			// Two insert forms exist so that a missing cover leaves CoverData out of the column
			// list, and the column is therefore NULL.
			if (coverData != null) {
				db.execSQL(
								"Insert into Books(BookID, BookName, Position, Plan, CoverUrl, CoverData, AutoSync, RandomLearn, PageSize, MemoMode) values(?, ?, 0, ?, ?, ?, 0, 0, 20, 0)",
								new Object[] { bookId, bookName, plan, coverUrl,
										coverData });
			}else {
				db.execSQL(
								"Insert into Books(BookID, BookName, Position, Plan, CoverUrl, AutoSync, RandomLearn, PageSize, MemoMode) values(?, ?, 0, ?, ?, 0, 0, 20, 0)",
								new Object[] { bookId, bookName, plan, coverUrl });
			}
			// words may be null, which gives an empty book. Each entry is read with optString and
			// stored encoded, with Learnt 0 and no StudyTime.
			if (words != null) {
				for (int i = 0; i < words.length(); ++i) {
					String word = words.optString(i);
					String command = "Insert into " + bookTable(bookId)
							+ "(Word, Learnt) values(?, ?)";
					db.execSQL(
									command,
									new Object[] {
											RemwordHelper.encryptToBase64(word),
											0 });
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Unlike createBook, each entry here is a JSON object carrying word, status and studytime.
	 * These are written in the table's column order Word, Learnt, StudyTime, so status is stored
	 * directly as the learnt flag. Words already in the table are not checked for, so repeats are
	 * inserted as extra rows.
	 */
	public synchronized void addWordsToBook(String bookId, JSONArray words,
			Context context) {
		Log.i("db", "lessonbookdb addWordsToBook");
		SQLiteDatabase db = this.getDatabase(context);
		db.beginTransaction();
		try {
			for (int i = 0; i < words.length(); ++i) {
				JSONObject jo = words.optJSONObject(i);
				String word = jo.optString("word");
				int learnt = jo.optInt("status");
				String studytime = jo.optString("studytime");
				String command = "Insert into " + bookTable(bookId) + " values(?, ?, ?)";
				db.execSQL(
						command,
						new Object[] { RemwordHelper.encryptToBase64(word),
								learnt, studytime });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Picks one unlearnt word that is not yet in selectedWords and records it there. Repeated
	 * calls therefore walk through distinct words until setWordToLearnt or clearSelectedWords
	 * releases them, and the method returns null once no such word is left.
	 */
	public synchronized String getNewWord(String bookId, boolean random,
			Context context) {
		Log.i("db", "lessonbookdb GetNewWord");
		// Adds one placeholder per selected word. With two selected words the query ends in not
		// in(?,?) limit 1, bound to their encoded forms; with none the list is empty, not in(),
		// which SQLite accepts as matching every row.
		StringBuffer sbQuery = new StringBuffer("Select Word from " + bookTable(bookId)
				+ " where Learnt = 0 and Word not in(");
		String[] selectedArgs = new String[this.selectedWords.size()];
		for (int i = 0; i < this.selectedWords.size(); ++i) {
			sbQuery.append("?");
			if (i < this.selectedWords.size() - 1)
				sbQuery.append(",");
			selectedArgs[i] = RemwordHelper
					.encryptToBase64((String) this.selectedWords.get(i));
		}
		sbQuery.append(")");
		// Without random, the order is left to SQLite and whichever matching row comes first is
		// returned.
		if (random) {
			sbQuery.append(" order by RANDOM()");
		}
		sbQuery.append(" limit 1");

		String word = null;
		Cursor result = this.getDatabase(context).rawQuery(sbQuery.toString(),
				selectedArgs);
		if (result.moveToFirst()) {
			word = RemwordHelper.decryptFromBase64(result.getString(0));
		}
		result.close();

		// Only a found word is recorded, so null never enters selectedWords.
		if (word != null) {
			this.selectedWords.add(word);
		}

		return word;
	}

	/**
	 * Returns up to count unlearnt words, decoded, from one query. Unlike getNewWord, it neither
	 * skips words in selectedWords nor adds to that list.
	 */
	public synchronized ArrayList getNewWords(String bookId, boolean random, int count,
			Context context) {
		Log.i("db", "lessonbookdb getNewWords");
		String query = "Select Word from " + bookTable(bookId)
				+ " where Learnt = 0 ";
		if (random) {
			query = query + "order by RANDOM() ";
		}
		query = query + "limit ?";

		// count is bound as text for the LIMIT, and SQLite treats a negative limit as no limit.
		Cursor result = this.getDatabase(context).rawQuery(query,
				new String[] { String.valueOf(count) });
		ArrayList words = new ArrayList();
		result.moveToFirst();
		String word;
		for (int i = 0; i < result.getCount(); ++i) {
			word = result.getString(0);
			words.add(RemwordHelper.decryptFromBase64(word));
			result.moveToNext();
		}
		result.close();
		return words;
	}

	/**
	 * Sets Learnt and stamps StudyTime with SQLite's local-time datetime text, which
	 * getTodayStudyCount compares against. The word is then dropped from selectedWords, where
	 * Learnt = 1 now excludes it anyway.
	 */
	public synchronized void setWordToLearnt(String bookId, String word, Context context) {
		Log.i("db", "lessonbookdb SetWordToLearnt");
		String command = "Update " + bookTable(bookId)
				+ " set Learnt = 1, StudyTime = datetime('now','localtime') where Word = ?";
		this.getDatabase(context).execSQL(command,
				new Object[] { RemwordHelper.encryptToBase64(word) });
		if (this.selectedWords.contains(word)) {
			this.selectedWords.remove(word);
		}
	}

	/**
	 * Batch form of setWordToLearnt, run in one transaction so that a failure leaves none of the
	 * words marked. It does not touch selectedWords.
	 */
	public synchronized void setSomeWordToLearnt(String bookId, ArrayList words,
			Context context) {
		Log.i("db", "lessonbookdb SetSomeWordToLearnt");
		SQLiteDatabase db = this.getDatabase(context);
		db.beginTransaction();
		try {
			String command;
			for (int i = 0; i < words.size(); ++i) {
				String word = (String) words.get(i);
				command = "Update " + bookTable(bookId)
						+ " set Learnt = 1, StudyTime = datetime('now','localtime') where Word = ?";
				db.execSQL(command,
						new Object[] { RemwordHelper.encryptToBase64(word) });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Marks words learnt using the study time each JSON entry carries instead of the current time.
	 * An entry whose word is not in the book updates nothing.
	 */
	public synchronized void setWordsLearntFromJson(String bookId, JSONArray words,
			Context context) {
		Log.i("db", "lessonbookdb SetSomeWordToLearnt");
		SQLiteDatabase db = this.getDatabase(context);
		db.beginTransaction();
		try {
			String command;
			for (int i = 0; i < words.length(); ++i) {
				JSONObject jo = words.optJSONObject(i);
				command = "Update " + bookTable(bookId)
						+ " set Learnt = 1, StudyTime = ? where Word = ?";
				db.execSQL(command, new Object[] { jo.optString("studytime"),
						RemwordHelper.encryptToBase64(jo.optString("word")) });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Returns every book ordered by Position, with all settings columns plus its word and learnt
	 * counts.
	 */
	public synchronized ArrayList getLessonBooks(Context context) {
		Log.i("db", "lessonbookdb getLessonBooks");
		ArrayList books = new ArrayList();
		String query = "Select BookID, BookName, Position, Plan, CoverUrl, CoverData, AutoSync, RandomLearn, PageSize, MemoMode, LastSyncTime from Books order by Position";
		Cursor result = this.getDatabase(context).rawQuery(query, null);
		result.moveToFirst();
		for (int i = 0; i < result.getCount(); ++i) {
			BookRecord book = new BookRecord(this);
			book.bookId = result.getString(0);
			book.bookName = result.getString(1);
			book.position = result.getInt(2);
			book.plan = result.getInt(3);
			book.coverUrl = result.getString(4);
			book.coverData = result.getBlob(5);
			book.autoSync = result.getInt(6);
			book.randomLearn = result.getInt(7);
			book.pageSize = result.getInt(8);
			book.memoMode = result.getInt(9);
			book.lastSyncTime = result.getString(10);
			// The word count and the learnt count take two extra queries per book, and the synchronized monitor is re-entrant, so
			// calling them here is allowed.
			book.wordCount = this.getBookCount(book.bookId, context);
			book.learntCount = this.getBookLearntCount(book.bookId, context);
			books.add(book);
			result.moveToNext();
		}
		result.close();
		return books;
	}

	/**
	 * Checks only for a Books row, not whether the book's word table exists.
	 */
	public synchronized boolean existBook(String bookId, Context context) {
		Log.i("db", "lessonbookdb existBook");
		String query = "select count(*) from Books where BookID = ?";
		Cursor result = this.getDatabase(context).rawQuery(query,
				new String[] { bookId });
		result.moveToFirst();
		int count = result.getInt(0);
		result.close();
		return (count > 0);
	}

	/**
	 * Reads only the id, name, position, plan, auto-sync and random-learn settings plus the two
	 * counts. Cover, page size, memo mode and last sync time are not filled here, and null is
	 * returned when no Books row matches.
	 */
	public synchronized BookRecord getLessonBook(String bookId, Context context) {
		Log.i("db", "lessonbookdb getLessonBook");
		BookRecord book = null;
		String query = "Select BookID, BookName, Position, Plan, AutoSync, RandomLearn from Books where BookID = ?";
		Cursor result = this.getDatabase(context).rawQuery(query,
				new String[] { bookId });
		if (result.moveToFirst()) {
			book = new BookRecord(this);
			book.bookId = result.getString(0);
			book.bookName = result.getString(1);
			book.position = result.getInt(2);
			book.plan = result.getInt(3);
			book.autoSync = result.getInt(4);
			book.randomLearn = result.getInt(5);
			book.wordCount = this.getBookCount(book.bookId, context);
			book.learntCount = this.getBookLearntCount(book.bookId, context);
			result.close();
		}else result.close();
		return book;
	}

	public synchronized void updateAutoSync(String bookId, int type, Context context) {
		Log.i("db", "lessonbookdb updateAutoSync");
		String command = "Update Books set AutoSync = ? where BookID = ?";
		SQLiteDatabase db = this.getDatabase(context);
		Object[] bindArgs = new Object[] { type, bookId };
		db.execSQL(command, bindArgs);
	}

	/**
	 * Returns null both when the book is unknown and when it was never synced, since createBook
	 * leaves LastSyncTime NULL.
	 */
	public synchronized String getLastSyncTime(String bookId, Context context) {
		Log.i("db", "lessonbookdb getLastSyncTime");
		String query = "Select LastSyncTime from Books where BookID = ?";
		Cursor result = this.getDatabase(context).rawQuery(query,
				new String[] { bookId });
		String val = null;
		if (result.moveToFirst()) {
			val = result.getString(0);
		}
		result.close();
		return val;
	}

	/**
	 * Uses the same local-time datetime text form that StudyTime uses.
	 */
	public synchronized void updateLastSyncTimeToNow(String bookId, Context context) {
		Log.i("db", "lessonbookdb updateLastSyncTimeToNow");
		String command = "Update Books set LastSyncTime = datetime('now','localtime') where BookID = ?";
		SQLiteDatabase db = this.getDatabase(context);
		Object[] bindArgs = new Object[] { bookId };
		db.execSQL(command, bindArgs);
	}

	public synchronized void updateMemoMode(String bookId, int mode, Context context) {
		Log.i("db", "lessonbookdb updateMemoStyle");
		String command = "Update Books set MemoMode = ? where BookID = ?";
		SQLiteDatabase db = this.getDatabase(context);
		Object[] bindArgs = new Object[] { mode, bookId };
		db.execSQL(command, bindArgs);
	}

	/**
	 * The first row is read without checking what moveToFirst returns, so bookId must name a book
	 * present in Books.
	 */
	public synchronized int getPageSize(String bookId, Context context) {
		Log.i("db", "lessonbookdb getPageSize");
		int result = 0;
		String query = "Select PageSize from Books where BookID = ?";
		Cursor cursor = this.getDatabase(context).rawQuery(query,
				new String[] { bookId });
		cursor.moveToFirst();
		result = cursor.getInt(0);
		cursor.close();
		return result;
	}

	/**
	 * The array is sized from the cursor count before reading, so every slot is filled, and an
	 * empty result gives an empty array.
	 */
	public synchronized WordRecord[] getBookLearntWords(String bookId,
			Context context) {
		Log.i("db", "lessonbookdb GetBookLearntWords");
		String query = "Select Word, StudyTime from " + bookTable(bookId)
				+ " where Learnt = 1";
		Cursor result = this.getDatabase(context).rawQuery(query, null);
		
		WordRecord[] words = new WordRecord[result.getCount()];
		result.moveToFirst();
		for (int i = 0; i < result.getCount(); ++i){
			WordRecord word = new WordRecord(this);
			word.word = RemwordHelper.decryptFromBase64(result.getString(0));
			word.studyTime = result.getString(1);
			words[i] = word;
			result.moveToNext();
		}
		result.close();
		return words;
	}

	/**
	 * Empties the exclusion list so that getNewWord may again return still-unlearnt words it
	 * handed out before.
	 */
	public final void clearSelectedWords() {
		this.selectedWords.clear();
	}

	/**
	 * Builds a quoted identifier per book: id 12 gives "book12" wrapped in double quotes, and any
	 * double quote inside the id is doubled so it cannot end the identifier. A null id becomes the
	 * text null through String.valueOf.
	 */
	private static String bookTable(String bookId) {
		return "\"book" + String.valueOf(bookId).replace("\"", "\"\"") + "\"";
	}

	/**
	 * Counts words learnt since midnight today. The bound is formatted in the device's default
	 * time zone as yyyy-MM-dd 00:00:00, which matches the text datetime('now','localtime') stores,
	 * and the fixed-width form lets a string comparison order by time. The comparison is strict,
	 * so a word stamped exactly at midnight is not counted.
	 */
	public final synchronized int getTodayStudyCount(String bookId, Context context) {
		Log.i("db", "lessonbookdb getTodayStudyCount");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date(System.currentTimeMillis()));
        date += " 00:00:00";
		String query = "Select count(*) from " + bookTable(bookId) + " where Learnt = 1 and StudyTime > ?";
		Cursor result = this.getDatabase(context).rawQuery(query, new String[]{date});
		result.moveToFirst();
		int count = result.getInt(0);
		result.close();
		return count;
	}
	
}
