package jalrotra.remword.study;

import android.app.Activity;
import android.app.AlertDialog;

import jalrotra.remword.RegisterStore;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.db.LessonBookDb;

public class CreateLessonRecaller {
	Activity activity;
	public CreateLessonRecaller(Activity parent) {
		activity = parent;
	}
	
	public void onFinish(String bookid, String bookname, String newwordcount) {
		LessonBookDb.getInstance().createBook(bookid,bookname,0,null,newwordcount,null,activity);
        RegisterStore.addBook(activity, bookid, bookname);
 		// 执行同步操作
		RegisterStore.syncing = false;
		RegisterStore.submitRegister(activity, null, false, false);
		String url = "t=list&bid="+bookid+RemwordHelper.credentialsQueryString(activity)+"&currenttime="+RemwordHelper.encodedTimestamp();
		CreateLessonSuccessCallback callback = new CreateLessonSuccessCallback(this,activity,"booksync",url,"正在下载课程数据...");
		callback.start();
	}
	
	public void onSaveUserInfo(String username, String password) {
	    RemwordHelper.saveCredentials(activity, username, password);
	}
	
	public void onMessageShow(String title, String message) {
		new AlertDialog.Builder(activity)
	    .setTitle(title)
	    .setMessage(message)
	    .setPositiveButton("确定", null)
        .show();
	}
}
