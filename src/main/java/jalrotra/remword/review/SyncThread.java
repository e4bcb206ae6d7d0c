/*
 * Synchronizes one word book with the server on a background thread. It reads the last sync time
 * from the book record, gathers the words added since then, the total word count, the words due
 * and the deleted words, and posts them as JSON to sync2 with the credentials. Each outcome
 * reaches the UI by posting one runnable: null means a network error, result 1 stores the server's
 * book info and words or restarts after a reset, 0 means bad credentials, and anything else is a
 * server error.
 */
package jalrotra.remword.review;

import android.util.Log;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import jalrotra.remword.RegisterStore;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.WordEntry;
import jalrotra.remword.WordInfo;
import jalrotra.remword.db.ReviewDatabase;

final class SyncThread extends Thread {
	final WordBookManagerActivity activity;
	/**
	 * position, bookId and listener are read by the posted runnables, and RestartSyncRunnable
	 * reads them to build the next thread.
	 */
	int position;
	String bookId;
	ReviewStartListener listener;
	/**
	 * Holds the last server reply, which SyncErrorRunnable reads for its message.
	 */
	JSONObject result;

	public SyncThread(WordBookManagerActivity owner,
			int position, String bookId,
			ReviewStartListener listener) {
		this.activity = owner;
		this.position = position;
		this.bookId = bookId;
		this.listener = listener;
	}

	@Override
	public final void run() {
		activity.runOnUiThread(new ReadLocalMessageRunnable(
				this));

		WordInfo bookdetail = ReviewDatabase
				.getInstance()
				.getNewWordBookInfo(
						bookId, activity);
		// The book record's pronunciation field carries its last sync time, which serves both as
		// the cutoff for new words and as the lastsynctime parameter.
		String lastsynctime = bookdetail.pronunciation;

		WordEntry[] newwords; // 上次同步后新增的生词列表
		int countnum;
		JSONArray review;
		try {
			// 获取本地新增生词、生词总数及需复习生词
			newwords = ReviewDatabase
					.getInstance()
					.getAllNewWordsSince(
							bookId,
							lastsynctime,
							activity);
			countnum = ReviewDatabase
					.getInstance()
					.getAllWordsCount(
							bookId,
							activity);

			review = ReviewDatabase
					.getInstance()
					.getNeedReviewWords(
							bookId, activity);

		} catch (Exception e) {
			// A failure while reading the local data ends the sync before anything is sent.
			activity.runOnUiThread(new SyncFailedRunnable(
					this));
			return;
		}

		activity.runOnUiThread(new SyncProgressRunnable(
				this));

		// 拼接成网络请求参数
		JSONObject localPost = new JSONObject();
		// A failure building the payload ends the sync, so no partial payload is sent.
		try {
			JSONArray array = new JSONArray();
			// 请求修改词条数据项
			for (WordEntry word : newwords) {
				JSONObject wordItem = new JSONObject();
				wordItem.put("w", word.word);
				wordItem.put("l", word.level);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				wordItem.put("f",
						sdf.format(word.addedDate));
				wordItem.put("s", sdf.format(word.lastReviewDate));
				wordItem.put("e", sdf.format(word.nextReviewDate));
				wordItem.put("c", word.reviewCount);
				array.put(wordItem);
			}
			// Empty arrays are left out, so a book with no changes posts the empty object {}.
			if (array.length() > 0)
				localPost.put("update", array);

			// 请求删除生词
			array = ReviewDatabase.getInstance()
					.getDeletedWords(bookId, activity);
			if (array.length() > 0) {
				localPost.put("delete", array);
			}

			if (review.length() > 0) {
				localPost.put("review", review);
			}

		} catch (Exception e) {
			activity.runOnUiThread(new SyncFailedRunnable(
					this));
			return;
		}

		String auth = RemwordHelper
				.credentialsQueryString(activity);

		// lastsynctime is URL-encoded because its format contains a space and colons; the body is
		// the JSON text in the platform default charset.
		result = (RemwordHelper
				.requestJson(
						activity,
						"sync2",
						"t=content&id="
								+ bookId
								+ "&lastsynctime="
								+ URLEncoder
										.encode(lastsynctime)
								+ "&currenttime="
								+ RemwordHelper
										.encodedTimestamp()
								+ "&localnum="
								+ countnum
								+ auth, localPost
								.toString()
								.getBytes()));
		if (result != null)
			Log.i("Result",
					result.toString());
		// 根据同步网络请求结果处理
		if (result == null)
			activity.runOnUiThread(new SyncNetworkErrorRunnable(
					this));
		else if (result.optInt("result") == 1) {
			// 同步成功，在数据库中删除相应删除项
			ReviewDatabase.getInstance()
					.deleteDeletedWords(
							bookId, activity);

			// On reset, the last sync time becomes the formatted epoch-zero date, the earliest
			// time, and a new SyncThread is started from the UI thread to pull again.
			if (result.optInt("reset") == 1) {
				// 服务器要求重新拉取

				// 1. 在数据库中重置上次同步时间
				ReviewDatabase
						.getInstance()
						.updateLastSyncTime(
								bookId,
								new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
										.format(new Date(
												0)),
								activity);
				activity.runOnUiThread(new RestartSyncRunnable(
						this));
			} else {
				// When words come back, the book's name and capacity are copied into the database
				// record and RegisterStore before the words are written. A failure here returns
				// before the sync time moves.
				if (result.optJSONArray("words") != null) {
					activity.runOnUiThread(new WriteDbMessageRunnable(
							this));
					// 写入数据库
					try {
						bookdetail = ReviewDatabase
								.getInstance()
								.getNewWordBookInfo(
										bookId,
										activity);
						bookdetail.translation = result
								.optString("name");
						bookdetail.level = result
								.optInt("capacity");

						// 更新本地生词本
						ReviewDatabase
								.getInstance()
								.updateNewWordBook(
										bookdetail,
										activity);

						RegisterStore
								.updateWord(
										activity,
										bookId,
										bookdetail.translation,
										bookdetail.level);
						RegisterStore
								.saveRegister(activity);

						ReviewDatabase
								.getInstance()
								.updateNewWords(
										bookId,
										result.optJSONArray("words"),
										activity);
					} catch (Exception e) {
						activity.runOnUiThread(new SyncDbErrorRunnable(
								this));
						return;
					}
				}

				// 更新同步时间
				ReviewDatabase
						.getInstance()
						.updateLastSyncTimeToNow(
								bookId,
								activity);

				// 将生词本信息返回主UI线程显示
				activity.runOnUiThread(new SyncDoneRunnable(
						this));
			}
		} else if (result.optInt("result") == 0) {
			activity.runOnUiThread(new SyncAuthErrorRunnable(
					this));
		} else
			activity
					.runOnUiThread(new SyncErrorRunnable(
							this));
	}
}
