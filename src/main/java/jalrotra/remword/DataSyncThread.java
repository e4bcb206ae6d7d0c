/*
 * Runs on its own thread to merge a server-supplied JSON snapshot into local storage: lesson
 * books, then new-word books, then sentence libraries, then the cached e-book list. Each record is
 * matched by its "id" and is updated if it already exists or inserted if it does not. Progress
 * reaches the optional handler as what=3 messages carrying a text. Completion is sent as what=1,
 * and any exception as what=-1 with its message and stack trace.
 */
package jalrotra.remword;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import jalrotra.remword.db.BookItem;
import jalrotra.remword.db.LessonBookDb;
import jalrotra.remword.db.ReviewDatabase;
import jalrotra.remword.db.SentenceDb;

public final class DataSyncThread extends Thread {
	
	private Context context;
	private JSONObject data;
	private Handler handler;
	
	public DataSyncThread(Context context, JSONObject data, Handler handler) {
		this.context = context;
		this.data = data;
		this.handler = handler;
	}

	public final void run() {
		try {

			if (handler != null) {
				Message msg = handler.obtainMessage(3, "初始化课程...");
				handler.sendMessage(msg);
			}
			// A missing key skips the whole section. A non-object entry makes optJSONObject return
			// null, so the next call throws; the catch then reports it, and the writes already
			// made stay in place.
			JSONArray books = data.optJSONArray("books");
			if (books != null) {
				for (int i = 0; i < books.length(); ++i) {
					JSONObject book = books.optJSONObject(i);
					if (LessonBookDb.getInstance().existBook(book.optString("id"), context)) {
						// An existing book only gets its plan refreshed; name and cover are taken
						// only when the book is created.
						LessonBookDb.getInstance().updateBookPlan(book.optString("id"), book.optInt("plan"), context);
					} else {
						LessonBookDb.getInstance().createBook(book.optString("id"), 
								book.optString("name"), book.optInt("plan"), null,
								book.optString("cover"), null, context);
					}
				}
			}
			
			if (handler != null) {
				Message msg = handler.obtainMessage(3, "初始化生词本...");
				handler.sendMessage(msg);
			}
			JSONArray wordBooks = data.optJSONArray("words");
			if (wordBooks != null) {
				for (int i = 0; i < wordBooks.length(); ++i) {
					JSONObject book = wordBooks.optJSONObject(i);
					WordInfo info = ReviewDatabase.getInstance().getNewWordBookInfo(
							book.optString("id"), context);
					if (info != null) {
						// The word-book record reuses WordInfo fields: word holds the id,
						// translation the name and level the capacity. Position is used only when
						// inserting.
						info.word = book.optString("id");
						info.translation = book.optString("name");
						info.level = book.optInt("capacity");
						ReviewDatabase.getInstance().updateNewWordBook(info, context);
					} else {
						ReviewDatabase.getInstance().addBook(book.optString("name"), 
								book.optString("id"), book.optInt("capacity"), 
								book.optInt("position"), context);
					}
				}
			}
			
			if (handler != null) {
				Message msg = handler.obtainMessage(3, "初始化句库...");
				handler.sendMessage(msg);
			}
			JSONArray libs = data.optJSONArray("sentlib");
			if (libs != null) {
				for (int i = 0; i < libs.length(); ++i) {
					JSONObject lib = libs.optJSONObject(i);
					BookItem book = SentenceDb.getInstance().findLibrary(lib.optString("id"), context);
					if (book != null) {
						// As with word books, position is applied only when the library is new,
						// not on update.
						book.name = lib.optString("name");
						book.capacity = lib.optInt("capacity");
						SentenceDb.getInstance().updateLibrary(book, context);
					} else {
						SentenceDb.getInstance().insertLibrary(lib.optString("id"), 
								lib.optString("name"), lib.optInt("position"), 
								lib.optInt("capacity"), context);
					}
				}
			}
			
			if (handler != null) {
				Message msg = handler.obtainMessage(3, "初始化电子书...");
				handler.sendMessage(msg);
			}
			JSONArray ebooks = data.optJSONArray("ebooks");
			if (ebooks != null) {
				// The cache is replaced only when "ebooks" is present; without that key the
				// previous list is kept.
				RegisterStore.cachedItems.clear();
				for (int i = 0; i < ebooks.length(); ++i) {
					String ebook = ebooks.optString(i);
					RegisterStore.cachedItems.add(ebook);
				}
			}
			
			if (handler != null) {
				handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			if (handler != null) {
				Message msg = handler.obtainMessage(-1, e.getMessage()  
						+ "\n" + Log.getStackTraceString(e));
				handler.sendMessage(msg);
			}
		}
	}
}
