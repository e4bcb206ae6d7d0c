/*
 * Keeps each word book's per-word review schedule in a SQLite file on external storage, behind a
 * lazily created singleton that owns one shared connection. Every public method obtains that
 * connection through openDatabase, which opens the file on first use or after close and creates or
 * upgrades the schema. Review flow: getNextNeedReviewWord picks a due word and parks it in an
 * in-memory pending list; updateReviewSchedule later turns the user's answer into a new level and
 * next review time, and releases the pending entry. Other methods list and edit books, add or
 * delete words, count due words, and apply or export sync data; most run under the instance
 * monitor.
 */
package jalrotra.remword.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import jalrotra.remword.WordEntry;
import jalrotra.remword.RegisterStore;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.PendingWord;
import jalrotra.remword.ReviewRecord;
import jalrotra.remword.WordInfo;

public final class ReviewDatabase {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static ReviewDatabase instance = null;
	/**
	 * Shared connection reused by every method; openDatabase replaces it when it is null or
	 * closed.
	 */
	private SQLiteDatabase database = null;
	private String bookId = null;
	private byte[] lock = new byte[0];
	
	/**
	 * PendingWord entries for words already handed out by getNextNeedReviewWord and not yet
	 * answered; those words are excluded from later picks until updateReviewSchedule removes them
	 * or clearPending empties the list.
	 */
	private ArrayList pendingWords = new ArrayList();
	private String bookName = null;

	private ReviewDatabase() {
		
	}

	/**
	 * Lazily creates the single instance, so every caller shares the same connection and pending
	 * list.
	 */
	public static ReviewDatabase getInstance() {
		if (instance == null) {
			instance = new ReviewDatabase();
		}

		return instance;
	}

	/**
	 * 查找暂缓学习列表中是否存在该词
	 * @param word 要查找的单词
	 * @return 暂缓学习列表中的对象
	 */
	private PendingWord findPending(String word) {
		// Linear search that skips entries flagged as marked and returns the first unmarked entry
		// whose word is equal; returns null when none match or the list is empty.
		Iterator iter = this.pendingWords.iterator();
		while(iter.hasNext()) {
			PendingWord entry = (PendingWord)iter.next();
			if (!entry.marked) {
				if (entry.word.equals(word))
					return entry;
			}
		}
		
		return null;
	}

	/**
	 * 更新单词的背诵记录
	 * @param bookId 单词本ID
	 * @param word 单词
	 * @param level 背诵等级
	 * @param expectDate 背诵时间
	 * @param context 应用程序上下文
	 */
	private synchronized void updateWordLearnRecord(String bookId, String word, int level, Date expectDate, Context context) {
		Log.i("db", "reviewdb UpdateWordLearnRecord");

		// Writes ExpectLearnTime in the same zero-padded text form that SQLite's datetime()
		// produces, because the due-word queries compare it as text against
		// datetime('now','localtime').
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// Besides setting level and due time, each call bumps ReviewCount and stamps LastLearnDate
		// with local now; the word is matched by the value RemwordHelper.encryptToBase64 returns,
		// which is the form the Word column holds throughout.
		openDatabase(context).execSQL(
			"Update LearningWords Set Level = ?, ReviewCount = ReviewCount + 1, LastLearnDate = datetime('now','localtime'), ExpectLearnTime = ? where BookID = ? and Word = ?", new Object[] {
				level, sdf.format(expectDate), bookId, RemwordHelper.encryptToBase64(word) } );
	}
	
	/**
	 * 打开数据库
	 * @param context 应用程序上下文
	 * @return 数据库实例
	 */
	private SQLiteDatabase openDatabase(Context context) {
		// Returns the cached connection while it is open; otherwise opens the file again, so
		// calling this after close() transparently reconnects.
		if (this.database != null) {
			if (this.database.isOpen()) {
				return this.database;
			}
		}

		Log.i("db", "reviewdb open");
		
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// The database file lives under a folder taken from preferences, defaulting to Remword on
		// external storage.
		String localPath = settings.getString("remword_LocalPath", Environment.getExternalStorageDirectory().getPath() + "/Remword");
		
		// openOrCreateDatabase creates the file if it is absent, but the folder in localPath must
		// already exist.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(localPath + "/NewWordBook.db3", null);

		// needUpgrade(n) is true while the stored version is below n, so a new file runs both
		// steps and a version 1 file runs only the second; new schema changes should be added as a
		// further step in the same way.
		if (db.needUpgrade(1)) {
			db.execSQL("CREATE TABLE [LearningWords] ([BookID] TEXT, [Word] TEXT,[Level] INTEGER, [FirstLearnDate] DATETIME,[LastLearnDate] DATETIME,[ExpectLearnTime] DATETIME,[ReviewCount] INTEGER, CONSTRAINT [sqlite_autoindex_LearningWords_1] PRIMARY KEY ([BookID], [Word]))");
			db.execSQL("CREATE TABLE [WordBook] ([ID] TEXT, [Name] TEXT, [LastSyncTime] DATETIME, [Position] INTEGER, [AutoSync] INTEGER, [Capacity] INTEGER, [MemoMode] INTEGER, [PageSize] INTEGER)");
	    	db.execSQL("CREATE INDEX [BookIDIndex] ON [LearningWords] ([BookID])");
	    	db.execSQL("CREATE INDEX [ExpectTimeIndex] ON [LearningWords] ([ExpectLearnTime])");
	    	db.execSQL("CREATE INDEX [WordIndex] ON [LearningWords] ([Word])");
	    	
	    	db.setVersion(1);
		}
		
		// DeletedWords records removed words so deleteWord can report them later through
		// getDeletedWords.
		if (db.needUpgrade(2)) {
			db.execSQL("CREATE TABLE [DeletedWords] ([BookID] TEXT, [WordID] TEXT, [DeleteTime] DATETIME)");
			db.execSQL("CREATE INDEX [DeletedWords_BookIDIndex] ON [DeletedWords] ([BookID])");
			
			db.setVersion(2);
		}

    	db.execSQL("PRAGMA synchronous = OFF");

		this.database = db;

    	return db;
	}

	/**
	 * 获取已登录的单词本列表
	 * @param context 应用程序上下文
	 * @return 单词本列表
	 */
	public final synchronized ArrayList getBookList(Context context) {
		Log.i("db", "reviewdb getBookList");

		// Book rows are carried in WordInfo with the columns mapped as word = ID, translation =
		// Name, pronunciation = LastSyncTime, id = Position, marked = AutoSync (1 is true), level
		// = Capacity, count = MemoMode, score = PageSize; the same mapping is used by
		// getNewWordBookInfo and updateNewWordBook.
		Cursor c = openDatabase(context).rawQuery(
			"Select ID, Name, LastSyncTime, Position, AutoSync, Capacity, MemoMode, PageSize from WordBook order by Position", null);

		c.moveToFirst();

		ArrayList newlist = new ArrayList();

		for (int i = 0; i < c.getCount(); i++) {
			WordInfo entity = new WordInfo();

			entity.word = c.getString(0);
			entity.translation = c.getString(1);
			entity.pronunciation = c.getString(2);
			entity.id = c.getInt(3);
			entity.marked = c.getInt(4) == 1;
			entity.level= c.getInt(5);
			entity.count = c.getInt(6);
			entity.score = c.getInt(7);
			
			// Only books for which RegisterStore.hasWord returns true are returned, so a book row
			// present in the table can still be left out of the list and of
			// getNeedReviewWordsCount.
			if (RegisterStore.hasWord(context, entity.word))
				newlist.add(entity);

			c.moveToNext();
		}

		c.close();

		return newlist;
	}

	/**
	 * 按级别获取单词本中所有待学习单词
	 * @param context 应用程序上下文
	 * @param bookId 单词本ID
	 * @param level 级别
	 * @return 指定级别单词列表
	 */
	public final synchronized ArrayList getNewWordByLevel(Context context, String bookId, int level) {
		Log.i("db", "reviewdb GetNewWordByLevel");

		// The level is bound as a string; SQLite's integer affinity on the Level column still
		// matches it numerically.
		Cursor c = openDatabase(context).rawQuery(
			"Select Word, Level, LastLearnDate, FirstLearnDate, ExpectLearnTime, ReviewCount from LearningWords where BookID = ? and Level = ?", new String[] { bookId, String.valueOf(level) });

		ArrayList list = new ArrayList();
 
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			WordEntry entity = new WordEntry();

			entity.word = RemwordHelper.decryptFromBase64(c.getString(0));
			entity.level = c.getInt(1);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// All three dates share one try, so a parse failure leaves that field and the ones
			// after it unset, and the failure is ignored.
			try {
				entity.lastReviewDate = sdf.parse(c.getString(2));
				
				entity.addedDate = sdf.parse(c.getString(3));
				
				entity.nextReviewDate = sdf.parse(c.getString(4));
			} catch (Exception e) {
			}

			entity.reviewCount = c.getInt(5);

			list.add(entity);

			c.moveToNext();
		}
		c.close();

		return list;
	}

	/**
	 * 获取指定单词本信息
	 * @param bookId 单词本ID
	 * @param context 应用程序上下文
	 * @return 单词本信息
	 */
	public final WordInfo getNewWordBookInfo(String bookId, Context context) {
		Log.i("db", "reviewdb getNewWordBookInfo" + bookId);

		// Holds the instance monitor, as every other user of the shared connection does.
		synchronized(this) {
				Cursor c = openDatabase(context).rawQuery(
					"Select Name, Position, AutoSync, LastSyncTime, Capacity, MemoMode, PageSize from WordBook where ID = ?", new String[] { bookId });
	
				// Same column mapping as getBookList, except that word is filled from the bookId
				// argument; returns null when no book has that ID.
				if (c.moveToFirst()) {
					WordInfo entity = new WordInfo();
					entity.word = bookId;
					entity.translation = c.getString(0);
					entity.id = c.getInt(1);
					entity.marked = c.getInt(2) == 1;
					entity.pronunciation = c.getString(3);
					entity.level = c.getInt(4);
					entity.count = c.getInt(5);
					entity.score = c.getInt(6);
					
					c.close();
	
					return entity;
				}
				else {
					c.close();
					
					return null;
				}
		}
	}

	/**
	 * 将列表中所有单词按选项0更新复习计划
	 * @param context 应用程序上下文
	 * @param bookId 单词本ID
	 * @param words 单词列表
	 */
	public final void reviewAll(Context context, String bookId, ArrayList words) {
		// Each record is scheduled with answer option 0, so every word goes through the same level
		// reduction and release from the pending list as a single answer would.
		for (int i = 0; i < words.size(); i++) {
			ReviewRecord word = (ReviewRecord)words.get(i);
			
			updateReviewSchedule(context, bookId, word, 0);
		}
	}

	/**
	 * 更新背诵复习计划
	 * @param context 应用程序上下文
	 * @param bookId 单词本ID
	 * @param word 单词背诵记录
	 * @param correctLevel 背诵结果选项
	 */
	public final void updateReviewSchedule(Context context, String bookId, ReviewRecord word, int correctLevel) {
		// Computes the word's current level from the minutes since word.endTime (its
		// LastLearnDate), so word.endTime must be set; e.g. a word last learned 45 minutes ago
		// gets level 2 because 30 <= 45 < 180.
		synchronized(this) {
			// Holds the instance monitor, which also guards the pending list that
			// getNextNeedReviewWord and clearPending change.
			long lastLearnTime = word.endTime.getTime();
			// 已经历的时长（分钟）
			long forgetTime = (System.currentTimeMillis() - lastLearnTime) / (1000 * 60);
	
			// 根据已经历的时长计算原有等级
			int level;
			// Each threshold equals the interval that the scheduling switch below assigns to that
			// level, so a word answered exactly on time lands back on the level it was scheduled
			// from.
			if (forgetTime < 2) {
				level = 0;
			}
			else if (forgetTime < 30) {
				level = 1;
			}
			else if (forgetTime < 180) {
				level = 2;
			}
			else if (forgetTime < 60 * 12) {
				level = 3;
			}
			else if (forgetTime < 60 * 24) {
				level = 4;
			}
			else if (forgetTime < 2736) {
				// 1.9天
				level = 5;
			}
			else if (forgetTime < 4925) {
				// 3.42天
				level = 6;
			}
			else if (forgetTime < 8366) {
				// 5.81天
				level = 7;
			}
			else if (forgetTime < 13392) {
				// 9.3天
				level = 8;
			}
			else if (forgetTime < 20088) {
				// 13.95天
				level = 9;
			}
			else if (forgetTime < 28138) {
				// 19.54天
				level = 10;
			}
			else if (forgetTime < 36576) {
				// 25.4天
				level = 11;
			}
			else if (forgetTime < 43200) {
				// 30天
				level = 12;
			}
			else {
				// Beyond 30 days (43200 minutes) the stored level carried in word.count is used
				// instead of a table bucket.
				level = word.count;
			}

			// Maps the answer option 0 to 5 to a new schedule level; any other option leaves
			// newLevel at the elapsed-time level.
			int newLevel = level;
			switch (correctLevel) {
			case 0:
				// Option 0 drops five levels from the stored level, floored at -1; e.g. a stored
				// level of 3 gives -2, which becomes -1, a 5 second retry.
				newLevel = word.count - 5;
				if (newLevel < -1)
					newLevel = -1;
				break;
			case 1:
				newLevel = 0;
				break;
			case 2:
				newLevel = 1;
				break;
			case 3:
				// Option 3 lowers the elapsed-time level by one, never below 0.
				newLevel = level;
				if (newLevel > 0)
					newLevel--;
				break;
			case 4:
				newLevel = level;
				break;
			case 5:
				// Option 5 raises by one; from level 12 this gives 13, which falls through to the
				// exponential default below.
				newLevel = level + 1;
				break;
			}

			long nowTime = System.currentTimeMillis();
			Date expectTime = null;
			// Levels -1 to 12 use fixed intervals in minutes matching the elapsed-time thresholds
			// above; the long literal 1000L keeps the larger products from overflowing int.
			switch (newLevel) {
			case -1:
				// 5秒钟
				expectTime = new Date(nowTime + 1000 * 5);
				break;
			case 0:
				// 2分钟
				expectTime = new Date(nowTime + 1000 * 60 * 2);
				break;
			case 1:
				// 30分钟
				expectTime = new Date(nowTime + 1000 * 60 * 30);
				break;
			case 2:
				// 3小时
				expectTime = new Date(nowTime + 1000 * 60 * 60 * 3);
				break;
			case 3:
				// 12小时
				expectTime = new Date(nowTime + 1000 * 60 * 60 * 12);
				break;
			case 4:
				// 24小时
				expectTime = new Date(nowTime + 1000 * 60 * 60 * 24);
				break;
			case 5:
				// 1.9天
				expectTime = new Date(nowTime + 1000L * 60 * 2736 );
				break;
			case 6:
				// 3.42天
				expectTime = new Date(nowTime + 1000L * 60 * 4925 );
				break;
			case 7:
				// 5.81天
				expectTime = new Date(nowTime + 1000L * 60 * 8366 );
				break;
			case 8:
				// 9.3天
				expectTime = new Date(nowTime + 1000L * 60 * 13392 );
				break;
			case 9:
				// 13.95天
				expectTime = new Date(nowTime + 1000L * 60 * 20088 );
				break;
			case 10:
				// 19.54天
				expectTime = new Date(nowTime + 1000L * 60 * 28138 );
				break;
			case 11:
				// 25.4天
				expectTime = new Date(nowTime + 1000L * 60 * 36576 );
				break;
			case 12:
				// 30天
				expectTime = new Date(nowTime + 1000L * 60 * 43200 );
				break;
			default:
				// 基于指数的复习计划
				expectTime = new Date(nowTime + (long)Math.pow(2, newLevel) * 60 * 1000 * 14);
				break;
			}
	
			// 检查暂缓学习列表中有无该词条
			PendingWord pendingWord2 = this.findPending(word.word);
			// If the word was handed out by getNextNeedReviewWord, its pending entry is flagged
			// and removed so the word can be picked again; either way the stored level is newLevel
			// + 1, so an option 0 result of -1 is saved as level 0.
			if (pendingWord2 != null) {
				pendingWord2.level = newLevel + 1;
				pendingWord2.addedDate = expectTime;
				pendingWord2.marked = true;
	
				this.updateWordLearnRecord(bookId, pendingWord2.word, pendingWord2.level, pendingWord2.addedDate, context);
				this.pendingWords.remove(pendingWord2);
			}
			else {
				// Without a pending entry the same update is written directly; the pending list is
				// left untouched.
				this.updateWordLearnRecord(bookId, word.word, newLevel + 1, expectTime, context);
			}
		}
	}

	/**
	 * 更新背诵风格
	 * @param bookId 单词本ID
	 * @param style 背诵风格类型
	 * @param context 应用程序上下文
	 */
	public final synchronized void updateMemoStyle(String bookId, int style, Context context) {
		Log.i("db", "reviewdb UpdateMemoStyle");

		// MemoMode is the column that getBookList and getNewWordBookInfo expose as WordInfo.count.
		openDatabase(context).execSQL("Update WordBook set MemoMode = ? where ID = ?", new Object[] { style, bookId });
	}

	/**
	 * 添加单词本登录信息
	 * @param bookName 单词本名称
	 * @param bookId 单词本ID
	 * @param capacity 单词本容量
	 * @param position 单词本排列顺序
	 * @param context 应用程序上下文
	 */
	public final synchronized void addBook(String bookName, String bookId, int capacity, int position, Context context) {
		Log.i("db", "reviewdb addBook");

		// A new book starts with LastSyncTime '2000-1-1 00:00:00', AutoSync 0, MemoMode 0 and
		// PageSize 20; the ID column has no key constraint here, so inserting an existing ID adds
		// a second row.
		openDatabase(context).execSQL(
			"Insert into WordBook(ID, Name, LastSyncTime, Position, AutoSync, Capacity, MemoMode, PageSize) values(?, ?, '2000-1-1 00:00:00', ?, 0, ?, 0, 20)",
			new Object[]{ bookId, bookName, position, capacity });
	}

	/**
	 * 更新上次同步时间
	 * @param bookId 单词本ID
	 * @param time 上次同步时间
	 * @param context 应用程序上下文
	 */
	public final synchronized void updateLastSyncTime(String bookId, String time, Context context) {
		Log.i("db", "reviewdb updateLastSyncTime");

		openDatabase(context).execSQL("Update WordBook set LastSyncTime = ? where ID = ?", new Object[] { time, bookId });
	}

	/**
	 * 添加单词到单词本中
	 * @param bookId 单词本ID
	 * @param words 新单词列表
	 * @param context 应用程序上下文
	 */
	public final synchronized void addWords(String bookId, ArrayList words, Context context) {
		Log.i("db", "reviewdb AddWords");

		SQLiteDatabase db = openDatabase(context);

		// One transaction covers the whole list, so either every word is written or, if any
		// statement throws, none is.
		db.beginTransaction();
		try {
			for (int i = 0; i < words.size(); i++) {
				String word = (String)words.get(i);

				String word2 = RemwordHelper.encryptToBase64(word);

				// Deleting first lets a word that already exists be re-added despite the (BookID,
				// Word) primary key; the insert then resets it to level 0, ReviewCount 0 and all
				// dates to local now, discarding its previous progress.
				db.execSQL("Delete from LearningWords where BookID = ? and Word = ?", new String[] { bookId, word2 });
				db.execSQL("Insert into LearningWords(BookID, Word, Level, FirstLearnDate, LastLearnDate, ExpectLearnTime, ReviewCount) values(?, ?, 0, datetime('now','localtime'), datetime('now','localtime'), datetime('now','localtime'), 0)",
					new String[] { bookId, word2 });
			}

			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
		}
	}

	/**
	 * 从服务器同步数据
	 * @param bookId 单词本ID
	 * @param words 从服务器新下载的数据
	 * @param context 应用程序上下文
	 */
	public final synchronized void updateNewWords(String bookId, JSONArray words, Context context) {
		Log.i("db", "reviewdb UpdateNewWords");

		SQLiteDatabase db = openDatabase(context);
		
		db.beginTransaction();
		try {
			for (int i = 0; i < words.length(); i++) {
				JSONObject json = words.optJSONObject(i);

				// Each JSON item carries opt (0 update, 1 insert, 2 delete), w (word), l (level),
				// s (LastLearnDate), f (FirstLearnDate), e (ExpectLearnTime) and c (ReviewCount);
				// items with any other opt are skipped.
				if (json.optInt("opt") == 0) {
					db.execSQL("Update LearningWords set Level = ?, LastLearnDate = ?, FirstLearnDate = ?, ExpectLearnTime = ?, ReviewCount = ? where BookID = ? and Word = ?",
						new Object[]{ json.optInt("l"), json.optString("s"), json.optString("f"), json.optString("e"), json.opt("c"), bookId, RemwordHelper.encryptToBase64(json.optString("w")) });
				}
				else if (json.optInt("opt") == 1) {
					db.execSQL("Insert into LearningWords(BookID, Word, Level, LastLearnDate, FirstLearnDate, ExpectLearnTime, ReviewCount) values(?, ?, ?, ?, ?, ?, ?)",
						new Object[]{ bookId, RemwordHelper.encryptToBase64(json.optString("w")), json.optInt("l"), json.optString("s"), json.optString("f"), json.optString("e"), json.opt("c") } );
				}
				else if (json.optInt("opt") == 2) {
					db.execSQL("Delete from LearningWords where BookID = ? and Word = ?",
						new Object[]{ bookId, RemwordHelper.encryptToBase64(json.optString("w")) });
				}
			}

			// Only reached when every item succeeded; an exception from any statement leaves the
			// transaction unmarked so endTransaction rolls back the whole batch.
			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
		}
	}

	/**
	 * 更新单词本信息
	 * @param wordinfo 单词本信息
	 * @param context 应用程序上下文
	 */
	public final synchronized void updateNewWordBook(WordInfo wordinfo, Context context) {
		Log.i("db", "reviewdb updateNewWordBook");

		// Takes its values from the WordInfo fields in the getBookList mapping: translation as
		// Name, id as Position, marked as AutoSync, level as Capacity, word as the ID to match.
		openDatabase(context).execSQL(
				"Update WordBook set Name = ?, Position = ?, AutoSync = ?, Capacity = ? where ID = ?", new Object[] {
					wordinfo.translation, wordinfo.id, wordinfo.marked ? 1 : 0, wordinfo.level, wordinfo.word });
	}

	/**
	 * 获取单词本最下位置
	 * @param context 应用程序上下文
	 * @return 单词本最下位置
	 */
	public final synchronized int getLastPosition(Context context) {
		Log.i("db", "reviewdb getLastPosotion");

		// Returns the highest Position, or 0 when there are no books.
		Cursor c = openDatabase(context).rawQuery(
				"Select Position from WordBook order by Position desc limit 1", null);

		int lastPos = 0;

		if (c.moveToFirst()) {
			lastPos = c.getInt(0);
		}

		c.close();

		return lastPos;
	}

	/**
	 * 关闭数据库
	 */
	public final synchronized void close() {
		// Only closes the connection; the next call to any method reopens it through openDatabase.
		if (this.database != null) {
			if (this.database.isOpen()) {
				this.database.close();
				
				Log.i("db", "reviewdb close");
			}
		}
	}

	/**
	 * 更新单词本单页单词数量
	 * @param bookId 单词本ID
	 * @param pageSize 每页单词数量
	 * @param context 应用程序上下文
	 */
	public final synchronized void updatePageSize(String bookId, int pageSize, Context context) {
		Log.i("db", "reviewdb UpdatePageSize");

		openDatabase(context).execSQL("Update WordBook set PageSize = ? where ID = ?", new Object[] { pageSize, bookId });
	}

	/**
	 * 删除单词本
	 * @param bookId 单词本ID
	 * @param context 应用程序上下文
	 */
	public final synchronized void deleteNewWordBook(String bookId, Context context) {
		Log.i("db", "reviewdb deleteNewWordBook");

		// Removes the book row and all its words together in one transaction; DeletedWords entries
		// for the book are not touched.
		SQLiteDatabase db = openDatabase(context);

		db.beginTransaction();
		try {
			db.execSQL("Delete from WordBook where ID = ?", new String[] { bookId });
			db.execSQL("Delete from LearningWords where BookID = ?", new String[] { bookId });

			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
		}
	}

	/**
	 * 添加单词到单词本中
	 * @param bookId 单词本ID
	 * @param word 新单词
	 * @param context 应用程序上下文
	 */
	public final synchronized void addWord(String bookId, String word, Context context) {
		Log.i("db", "reviewdb AddWord");

		String word2 = RemwordHelper.encryptToBase64(word);

		SQLiteDatabase db = openDatabase(context);

		db.beginTransaction();
		try {
			// Same delete-then-insert reset as addWords, for a single word in its own transaction.
			db.execSQL("Delete from LearningWords where BookID = ? and Word = ?", new String[] { bookId, word2 });
			db.execSQL(
				"Insert into LearningWords(BookID, Word, Level, FirstLearnDate, LastLearnDate, ExpectLearnTime, ReviewCount) values(?, ?, 0, datetime('now','localtime'), datetime('now','localtime'), datetime('now','localtime'), 0)", new String[] { bookId, word2 });

			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
		}
	}

	/**
	 * 获取所有单词本需复习的单词总数
	 * @param context 应用程序上下文
	 * @return 需复习的所有单词数量
	 */
	public final synchronized int getNeedReviewWordsCount(Context context) {
		Log.i("db", "reviewdb GetNeedReviewWordsCount");

		// getBookList is called while this method already holds the monitor; Java monitors are
		// reentrant, so this nesting works.
		ArrayList books = getBookList(context);
		if (books.size() == 0)
			return 0;

		// Builds one placeholder per book, e.g. three books give "?,?,?" with bookIds holding
		// their IDs in the same order; the early return above ensures the IN list is never empty.
		String booklist = "";
		String[] bookIds = new String[books.size()];
		for (int i = 0; i < books.size(); i++) {
			WordInfo entity = (WordInfo)books.get(i);

			// 单词本ID作为参数绑定
			booklist += "?";
			bookIds[i] = entity.word;
			if (i < books.size() - 1)
				booklist += ",";
		}

		// A word counts as due when its level is above 0 and its ExpectLearnTime has passed, or
		// whenever its level is 0.
		Cursor c = openDatabase(context).rawQuery(
				"Select count(*) as Count from LearningWords where ((level > 0 and ExpectLearnTime <= datetime('now','localtime')) or Level=0) and BookID in (" + booklist + ")", bookIds );

		c.moveToFirst();
		int i = c.getInt(0);
		c.close();

		return i;
	}

	/**
	 * 获取需复习的单词数量
	 * @param bookId 单词本ID
	 * @param context 应用程序上下文
	 * @return 需复习的单词数量
	 */
	public final synchronized int getBookNeedReviewCount(String bookId, Context context) {
		Log.i("db", "reviewdb GetNeedReviewWordsCount");

		// Same due rule as getNeedReviewWordsCount, limited to one book.
		Cursor c = openDatabase(context).rawQuery(
				"Select count(*) as Count from LearningWords where BookID = ? and ((level > 0 and ExpectLearnTime <= datetime('now','localtime')) or Level=0)", new String[] { bookId });

		c.moveToFirst();
		int i = c.getInt(0);
		c.close();

		return i;
	}

	/**
	 * 获取需复习单词列表
	 * @param bookId 单词本ID
	 * @param limit 数量
	 * @param context 应用程序上下文
	 * @return 单词列表
	 */
	public final synchronized ArrayList getAllNeedReviewWords(String bookId, int limit, Context context) {
		Log.i("db", "reviewdb getAllNeedReviewWords");

		ArrayList wordlist = new ArrayList();

		// First batch: words already reviewed at least once and now overdue, lowest level first
		// and shuffled within a level.
		Cursor c = openDatabase(context).rawQuery(
				"Select Word, Level, FirstLearnDate, LastLearnDate, ExpectLearnTime from LearningWords where BookID = ? and ExpectLearnTime <= datetime('now','localtime') and ReviewCount > 0 order by Level, RANDOM() limit ?", new String[] { bookId, String.valueOf(limit) });

		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			ReviewRecord entity = new ReviewRecord();

			entity.word = RemwordHelper.decryptFromBase64(c.getString(0));
			entity.count = c.getInt(1);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				entity.startTime = sdf.parse(c.getString(2));
				entity.endTime = sdf.parse(c.getString(3));
			} catch (Exception e) {
			}

			wordlist.add(entity);

			c.moveToNext();
		}
		c.close();

		// Each later batch only asks for the remaining slots, e.g. with limit 20 and 12 overdue
		// words the next query uses limit 8.
		if (wordlist.size() < limit) {
			// Second batch: reviewed level 0 words not yet due; ExpectLearnTime > now keeps it
			// disjoint from the first batch.
			c = openDatabase(context).rawQuery(
				"Select Word, Level, FirstLearnDate, LastLearnDate, ExpectLearnTime from LearningWords where BookID = ? and ExpectLearnTime > datetime('now','localtime') and Level = 0 and ReviewCount > 0 order by RANDOM() limit ?", new String[] { bookId, String.valueOf(limit - wordlist.size()) });

			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				ReviewRecord entity = new ReviewRecord();
	
				entity.word = RemwordHelper.decryptFromBase64(c.getString(0));
				entity.count = c.getInt(1);
	
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					entity.startTime = sdf.parse(c.getString(2));
					entity.endTime = sdf.parse(c.getString(3));
				} catch (Exception e) {
				}
	
				wordlist.add(entity);
	
				c.moveToNext();
			}
			c.close();
		}

		// Third batch: never-reviewed level 0 words; ReviewCount = 0 keeps it disjoint from both
		// earlier batches.
		if (wordlist.size() < limit) {
			c = openDatabase(context).rawQuery(
					"Select Word, Level, FirstLearnDate, LastLearnDate, ExpectLearnTime from LearningWords where BookID = ? and Level = 0 and ReviewCount = 0 order by RANDOM() limit ?", new String[] { bookId, String.valueOf(limit - wordlist.size()) });

			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				ReviewRecord entity = new ReviewRecord();

				entity.word = RemwordHelper.decryptFromBase64(c.getString(0));
				entity.count = c.getInt(1);

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					entity.startTime = sdf.parse(c.getString(2));
					entity.endTime = sdf.parse(c.getString(3));
				} catch (Exception e) {
				}

				wordlist.add(entity);

				c.moveToNext();
			}
			c.close();

			return wordlist;
		}
		else {
			return wordlist;
		}
	}
	
	/**
	 * Empties the pending list so that every word becomes selectable again by
	 * getNextNeedReviewWord.
	 */
	public final synchronized void clearPending() {
		this.pendingWords.clear();
	}

	/**
	 * 从服务器同步数据，最后更新时间为当前时间
	 * @param bookId 单词本ID
	 * @param context 应用程序上下文
	 */
	public final synchronized void updateLastSyncTimeToNow(String bookId, Context context) {
		Log.i("db", "reviewdb updateLastSyncTimeToNow");

		// Stamps the sync time with SQLite's local now rather than a caller-supplied string.
		openDatabase(context).execSQL("Update WordBook set LastSyncTime = datetime('now','localtime') where ID = ?", new Object[] { bookId });
	}

	/**
	 * 删除单词
	 * @param bookId 单词本ID
	 * @param word 要删除的单词
	 * @param context 应用程序上下文
	 */
	public final synchronized void deleteWord(String bookId, String word, Context context) {
		Log.i("db", "reviewdb DeleteWord");

		String word2 = RemwordHelper.encryptToBase64(word);

		// Each openDatabase call returns the same cached connection, so all these statements run
		// in one transaction.
		this.openDatabase(context).beginTransaction();
		try {
			this.openDatabase(context).execSQL("Delete from LearningWords where BookID = ? and Word = ?", new String[] { bookId, word2 });
			// Records the removed word, in its stored Word column form, so it can be reported by
			// getDeletedWords until deleteDeletedWords clears the book's entries.
			this.openDatabase(context).execSQL("Insert into DeletedWords(BookID, WordID, DeleteTime) values(?, ?, datetime('now','localtime'))", new String[] { bookId, word2 });

			this.openDatabase(context).setTransactionSuccessful();
		}
		finally {
			this.openDatabase(context).endTransaction();
		}
	}

	/**
	 * 获取指定级别单词数量
	 * @param bookId 单词本ID
	 * @param level 指定级别
	 * @param context 应用程序上下文
	 * @return 单词数量
	 */
	public final synchronized int getLevelWordCount(String bookId, int level, Context context) {
		Log.i("db", "reviewdb GetLevelWordCount");

		int count = 0;

		// Returns 0 for a book with no words at that level, since count(*) always yields one row.
		Cursor c = openDatabase(context).rawQuery(
				"Select count(*) from LearningWords where BookID = ? and Level = ?", new String[] { bookId, String.valueOf(level) });

		c.moveToFirst();
		count = c.getInt(0);

		c.close();

		return count;
	}

	/**
	 * 获取单词的背诵记录
	 * @param bookId 单词本ID
	 * @param word 单词
	 * @param context 应用程序上下文
	 * @return 背诵记录
	 */
	public final synchronized ReviewRecord getWordRecord(String bookId, String word, Context context) {
		// The record carries Level in count, FirstLearnDate in startTime and LastLearnDate in
		// endTime; returns null when the word is not in the book.
		Cursor c = openDatabase(context).rawQuery(
				"Select Level, FirstLearnDate, LastLearnDate from LearningWords where BookID = ? and Word = ?",
				new String[] { bookId, RemwordHelper.encryptToBase64(word) });

		ReviewRecord entity = null;

		// Date parse failures are ignored, which can leave startTime or endTime unset on the
		// returned record.
		if (c.moveToFirst()) {
			entity = new ReviewRecord();
			entity.word = word;
			entity.count = c.getInt(0);
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				entity.startTime = sdf.parse(c.getString(1));
				entity.endTime = sdf.parse(c.getString(2));
			} catch (Exception e) {
			}
		}

		c.close();

		return entity;
	}

	public final synchronized void deleteDeletedWords(String bookId, Context context) {
		// Clears every recorded deletion for the book.
		this.openDatabase(context).execSQL("Delete from DeletedWords where BookID = ?", new String[] { bookId });
	}

	/**
	 * Builds one {"word", "time"} object per recorded deletion, decoding the stored word; any
	 * exception is printed and whatever was collected so far is returned.
	 */
	public final synchronized JSONArray getDeletedWords(String bookId, Context context) {
		JSONArray wordsArray = new JSONArray();

		try {
			Cursor c = this.openDatabase(context).rawQuery(
					"Select WordID, DeleteTime from DeletedWords where BookID = ?", new String[] { bookId });

			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				JSONObject json = new JSONObject();

				json.put("word", RemwordHelper.decryptFromBase64(c.getString(0)));
				json.put("time", c.getString(1));

				wordsArray.put(json);

				c.moveToNext();
			}

			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return wordsArray;
	}
	
	/**
	 * 按上次更新时间获取单词本中所有待学习单词
	 * @param bookId 单词本ID
	 * @param time 起始时间
	 * @param context 应用程序上下文
	 * @return 指定时间后更新的单词列表
	 */
	public final synchronized WordEntry[] getAllNewWordsSince(String bookId, String time, Context context) {
		Log.i("db", "reviewdb GetAllNewWord");

		// LastLearnDate is compared as text, so time should use the same yyyy-MM-dd HH:mm:ss form
		// for the comparison to follow chronological order.
		Cursor c = openDatabase(context).rawQuery(
			"Select Word, Level, LastLearnDate, FirstLearnDate, ExpectLearnTime, ReviewCount from LearningWords where BookID = ? and LastLearnDate > ? order by Level", new String[] { bookId, time });

		// The array is sized from the cursor count, so it is empty but not null when nothing
		// matches.
		WordEntry[] entities = new WordEntry[c.getCount()];

		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			WordEntry entity = new WordEntry();

			entity.word = RemwordHelper.decryptFromBase64(c.getString(0));
			entity.level = c.getInt(1);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				entity.lastReviewDate = sdf.parse(c.getString(2));
				
				entity.addedDate = sdf.parse(c.getString(3));
				
				entity.nextReviewDate = sdf.parse(c.getString(4));
			} catch (Exception e) {
			}

			entity.reviewCount = c.getInt(5);

			entities[i] = entity;

			c.moveToNext();
		}
		c.close();

		return entities;
	}

	/**
	 * 获取单词本中单词最大级别
	 * @param bookId 单词本ID
	 * @param context 应用程序上下文
	 * @return 单词最大级别
	 */
	public final synchronized int getMaxLevel(String bookId, Context context) {
		Log.i("db", "reviewdb getMaxLevel");

		// Returns the highest Level in the book, or -1 when the book has no words.
		Cursor c = openDatabase(context).rawQuery(
			"Select Level from LearningWords where BookID = ? order by Level desc limit 1",
			new String[] { bookId });
		
		int maxLevel;
		if (c.moveToFirst()){
			maxLevel = c.getInt(0);
			c.close();
		}
		else {
			maxLevel = -1;
			c.close();
		}

		return maxLevel;
	}

	/**
	 * 获取下一个待出现在复习分页中的单词
	 * @param bookId 单词本ID
	 * @param context 应用程序上下文
	 * @return 下一个待出现的单词
	 */
	public final synchronized ReviewRecord getNextNeedReviewWord(String bookId, Context context) {
		Log.i("db", "reviewdb GetNextNeedReviewWord");

		Cursor c;

		ReviewRecord word = null;

		String pendingList = "";
		StringBuffer pendingListBuf = new StringBuffer();
		String[] selArgs = new String[] { bookId };
		// Pending words are excluded by appending a NOT IN clause; e.g. two pending words give "
		// and Word not in(?,?)" and selArgs of length 3, bookId first and then the two encoded
		// words.
		if (this.pendingWords.size() > 0) {
			pendingListBuf.append(" and Word not in(");
			
			selArgs = new String[this.pendingWords.size() + 1];
			selArgs[0] = bookId;
			
			for (int i = 0; i < this.pendingWords.size(); i++) {
				pendingListBuf.append("?");
				if (i < this.pendingWords.size() - 1) {
					pendingListBuf.append(",");
				}

				selArgs[i + 1] = RemwordHelper.encryptToBase64(((PendingWord)this.pendingWords.get(i)).word);
			}
			
			pendingListBuf.append(")");
		}
		// Picks one word in three tiers, stopping at the first that finds one: an overdue reviewed
		// word (lowest level first, random within a level), then any reviewed level 0 word whether
		// due or not, then any remaining level 0 word.
		pendingList = pendingListBuf.toString();

		////////// 先获取已过期的单词 //////////
		c = openDatabase(context).rawQuery(
			"Select Word, Level, FirstLearnDate, LastLearnDate, ExpectLearnTime from LearningWords where BookID = ? and ExpectLearnTime <= datetime('now','localtime') and ReviewCount > 0" + pendingList + " order by Level, RANDOM() limit 1", selArgs);
		
		if (c.moveToFirst()) {
			word = new ReviewRecord();
			word.word = RemwordHelper.decryptFromBase64(c.getString(0));
			word.count = c.getInt(1);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				word.startTime = sdf.parse(c.getString(2));
				word.endTime = sdf.parse(c.getString(3));
			} catch (Exception e) {
			}
		}
		else {
			///////// 再获取未到期但级别0的单词 //////////
			Cursor c1 = openDatabase(context).rawQuery(
					"Select Word, Level, FirstLearnDate, LastLearnDate, ExpectLearnTime from LearningWords where BookID = ? and Level = 0 and ReviewCount > 0" + pendingList + " order by RANDOM() limit 1", selArgs);
			
			// Reached only when nothing reviewed is overdue; ignores ExpectLearnTime so a level 0
			// word can be shown again before its due time.
			if (c1.moveToFirst()) {
				word = new ReviewRecord();
				word.word = RemwordHelper.decryptFromBase64(c1.getString(0));
				word.count = c1.getInt(1);

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					word.startTime = sdf.parse(c1.getString(2));
					word.endTime = sdf.parse(c1.getString(3));
				} catch (Exception e) {
				}
			}
			else {
				// 还没有背过，一个背诵动作都没有
				Cursor c2 = openDatabase(context).rawQuery(
						"Select Word, Level, FirstLearnDate, LastLearnDate, ExpectLearnTime from LearningWords where BookID = ? and Level = 0" + pendingList + " order by RANDOM() limit 1", selArgs);

				// This tier has no ReviewCount filter, but because the previous tier found no
				// reviewed level 0 word it can only return words with ReviewCount 0, i.e. never
				// reviewed.
				if (c2.moveToFirst()) {
					word = new ReviewRecord();
					word.word = RemwordHelper.decryptFromBase64(c2.getString(0));
					word.count = c2.getInt(1);

					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						word.startTime = sdf.parse(c2.getString(2));
						word.endTime = sdf.parse(c2.getString(3));
					} catch (Exception e) {
					}
				}

				c2.close();
			}

			c1.close();
		}

		c.close();

		// The chosen word is parked as pending so later calls skip it until updateReviewSchedule
		// releases it or clearPending empties the list; returns null when every tier is empty.
		if (word != null) {
			// 把该词放入pending列表
			this.pendingWords.add(new PendingWord(word.word));
		}

		return word;
	}

	/**
	 * 获取单词本需复习的单词(词结构)
	 * @param bookId 单词本ID
	 * @param context 应用程序上下文
	 * @return 需复习的单词列表
	 */
	public final synchronized JSONArray getNeedReviewWords(String bookId, Context context) {
		Log.i("db", "reviewdb GetNeedReviewWords");

		// Uses the same due rule as the count methods and returns only the decoded words.
		Cursor c = openDatabase(context).rawQuery(
			"Select Word from LearningWords where BookID = ? and ((level > 0 and ExpectLearnTime <= datetime('now','localtime')) or Level=0)", new String[] { bookId });

		JSONArray wordlist = new JSONArray();

		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			wordlist.put(RemwordHelper.decryptFromBase64(c.getString(0)));

			c.moveToNext();
		}
		c.close();

		return wordlist;
	}

	/**
	 * 获取单词本单词总量
	 * @param bookId 单词本ID
	 * @param context 应用程序上下文
	 * @return 单词总量
	 */
	public final synchronized int getAllWordsCount(String bookId, Context context) {
		Log.i("db", "reviewdb GetAllWordsCount");
	
		// Counts every word in the book regardless of level or due time.
		Cursor c = openDatabase(context).rawQuery(
			"Select count(*) from LearningWords where BookID = ?", new String[] { bookId });
	
		c.moveToFirst();
		int i = c.getInt(0);
		c.close();
	
		return i;
	}

	/**
	 * 获取单词本中所有待学习单词
	 * @param bookId 单词本ID
	 * @param context 应用程序上下文
	 * @return 所有待学习单词列表
	 */
	public final synchronized ArrayList getAllNewWords(String bookId, Context context) {
		Log.i("db", "reviewdb getAllNewWord");

		// Returns every word in the book ordered by level, with the same date parsing and silent
		// failure handling as getNewWordByLevel.
		Cursor c = openDatabase(context).rawQuery(
			"Select Word, Level, LastLearnDate, FirstLearnDate, ExpectLearnTime, ReviewCount from LearningWords where BookID = ? order by Level", new String[] { bookId });

		ArrayList list = new ArrayList();

		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			WordEntry entity = new WordEntry();

			entity.word = RemwordHelper.decryptFromBase64(c.getString(0));
			entity.level = c.getInt(1);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				entity.lastReviewDate = sdf.parse(c.getString(2));
				
				entity.addedDate = sdf.parse(c.getString(3));
				
				entity.nextReviewDate = sdf.parse(c.getString(4));
			} catch (Exception e) {
			}

			entity.reviewCount = c.getInt(5);

			list.add(entity);

			c.moveToNext();
		}
		c.close();

		return list;
	}
}
