/*
 * Receives calls from the word-book creation web page, where it is registered under the name
 * "remword".
 */
package jalrotra.remword.review;

import android.app.Activity;

import jalrotra.remword.RegisterStore;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.db.ReviewDatabase;

public class CreateNewWordBookRecaller
{
	
	private Activity activity;
	
	public CreateNewWordBookRecaller(Activity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Saves the new book one slot after the current last position, registers it, clears the
	 * syncing flag before submitting, then returns RESULT_OK to the caller and closes.
	 */
	public void onFinish(String name, String id, int size)
	{
		//存到本地生词本数据库
		ReviewDatabase.getInstance().addBook(id, name, size, ReviewDatabase.getInstance().getLastPosition(activity) + 1, activity);
		RegisterStore.addWord(activity, name, id, size);
		RegisterStore.syncing = false;
		RegisterStore.submitRegister(activity, null, false, false);
		activity.setResult(Activity.RESULT_OK, activity.getIntent());
		activity.finish();
	}
	
	public void onSaveUserInfo(String username, String password)
	{
		RemwordHelper.saveCredentials(activity, username, password);
	}
	
}
