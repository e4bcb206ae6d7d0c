/*
 * Sends the learnt words of one book to the server and, when the server accepts them, writes the
 * server's word list back into the local lesson database. run builds a JSON array of word and
 * study-time pairs, posts a progress message, and sends the array as the body of a "booksync"
 * request. The reply's "result" field picks the outcome. With 1, the words and the sync time are
 * applied in one transaction; 0 reports a login error; any other value is a generic failure; a
 * null reply is a network error. The reply is kept in the result field, and each posted runnable
 * is given this thread.
 */
package jalrotra.remword.study;

import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

import jalrotra.remword.RemwordHelper;
import jalrotra.remword.db.LessonBookDb;
import jalrotra.remword.db.WordRecord;

/**
 * Runs off the UI thread, so every visible change is posted through activity.runOnUiThread.
 */
final class BookSyncThread extends Thread{

	final LessonBookListActivity activity;
	String bookId;
	JSONObject result = null;
	LessonBookItemClickListener callback;
	public BookSyncThread(LessonBookListActivity activity, String bookId, LessonBookItemClickListener callback){
		super();
		this.activity = activity;
		this.bookId = bookId;
		this.callback = callback;
	}
	public final void run(){
		// 从数据库中取得已学习单词列表
		WordRecord[] learntWords = LessonBookDb.getInstance().getBookLearntWords(this.bookId, activity);
		//打包成JSON
		JSONArray array = new JSONArray();
		try{
			// If put throws partway, the empty catch ends the loop, and the array is still sent
			// with the entries built before the failure.
			for(WordRecord item: learntWords){
				JSONObject entry = new JSONObject();
				entry.put("word", item.word);
				entry.put("studytime", item.studyTime);
				array.put(entry);
			}
		}
		catch(Exception e){}
		
		//提交到服务器
		activity.runOnUiThread(new SyncLessonMessageRunnable(this));
		this.result = RemwordHelper.requestJson(activity, "booksync", 
				"bid=" + this.bookId + 
				"&currenttime=" + RemwordHelper.encodedTimestamp() + 
				"&state=1" + 
				RemwordHelper.credentialsQueryString(activity), 
				array.toString().getBytes());
		if (this.result != null){
			// optInt returns 0 when "result" is missing or not numeric, so a reply without that
			// field takes the logged-out branch below, not the generic failure branch.
			if (result.optInt("result") == 1){
				//更新本地数据库
				activity.runOnUiThread(new WriteLocalDbMessageRunnable(this));
				try{
					// LessonBookDb's lock before the transaction's connection, as on every other thread
					synchronized(LessonBookDb.getInstance()){
						SQLiteDatabase db = LessonBookDb.getInstance().getDatabase(activity);
						// Both updates below commit together or not at all: endTransaction without
						// setTransactionSuccessful rolls back.
						db.beginTransaction();
						try{
							LessonBookDb.getInstance().setWordsLearntFromJson(
								this.bookId, result.optJSONArray("words"), this.activity);
							//修改同步时间
							LessonBookDb.getInstance().updateLastSyncTimeToNow(this.bookId, activity);
							// Reached only if both updates returned normally; an exception skips
							// this line and the finally block rolls back.
							db.setTransactionSuccessful();
						}
						finally{
							db.endTransaction();
						}
					}
					// Posted only after the transaction has ended and the lock is released.
					activity.runOnUiThread(new SyncFinishRunnable(this));
				}
				catch(Exception ex){
					ex.printStackTrace();
					activity.runOnUiThread(new SyncLocalDbErrorRunnable(this));
				}
			}
			else if (result.optInt("result") == 0){
				//用户已退出登录
				activity.runOnUiThread(new SyncLoginErrorRunnable(this));
			}
			else{
				//其它错误
				activity.runOnUiThread(new SyncFailedMessageRunnable(this));
			}
		}
		else{
			//出现网络错误
			activity.runOnUiThread(new SyncNetworkErrorRunnable(this));
		}
	}

}
