package jalrotra.remword.study;

import android.app.Activity;
import android.app.AlertDialog;

import jalrotra.remword.RegisterStore;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.db.LessonBookDb;

/**
 * Methods here are called by the page script through the "remword" bridge, not on the UI thread.
 */
public class CreateLessonRecaller {
	Activity activity;
	public CreateLessonRecaller(Activity parent) {
		activity = parent;
	}
	
	public void onFinish(String bookid, String bookname, String newwordcount) {
		// The book is stored locally first, with 0 and null for the fields the page does not
		// supply, and then added to the register.
		LessonBookDb.getInstance().createBook(bookid,bookname,0,null,newwordcount,null,activity);
        RegisterStore.addBook(activity, bookid, bookname);
 		// 执行同步操作
		RegisterStore.syncing = false;
		RegisterStore.submitRegister(activity, null, false, false);
		// Built before the Runnable and final so the anonymous class can capture it.
		final String url = "t=list&bid="+bookid+RemwordHelper.credentialsQueryString(activity)+"&currenttime="+RemwordHelper.encodedTimestamp();
		// The page calls on the WebView's bridge thread; the download's progress dialog is made on the UI thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				CreateLessonSuccessCallback callback = new CreateLessonSuccessCallback(CreateLessonRecaller.this,activity,"booksync",url,"正在下载课程数据...");
				callback.start();
			}
		});
	}
	
	public void onSaveUserInfo(String username, String password) {
	    RemwordHelper.saveCredentials(activity, username, password);
	}
	
	public void onMessageShow(final String title, final String message) {
		// Called on the WebView's bridge thread: the dialog is shown on the UI thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity)
			    .setTitle(title)
			    .setMessage(message)
			    .setPositiveButton("确定", null)
		        .show();
			}
		});
	}
}
