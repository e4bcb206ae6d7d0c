package jalrotra.remword.review;

import android.app.Activity;

import jalrotra.remword.RegisterStore;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.db.ReviewDatabase;

public class CreateNewWordBookRecaller
{
	
	private Activity a;
	
	public CreateNewWordBookRecaller(Activity act)
	{
		this.a = act;
	}
	
	public void onFinish(String name, String id, int size)
	{
		//存到本地生词本数据库
		ReviewDatabase.getInstance().addBook(id, name, size, ReviewDatabase.getInstance().getLastPosition(a) + 1, a);
		RegisterStore.addWord(a, name, id, size);
		RegisterStore.syncing = false;
		RegisterStore.submitRegister(a, null, false, false);
		a.setResult(Activity.RESULT_OK, a.getIntent());
		a.finish();
	}
	
	public void onSaveUserInfo(String username, String password)
	{
		RemwordHelper.saveCredentials(a, username, password);
	}
	
}
