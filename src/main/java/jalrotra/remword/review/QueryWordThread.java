/*
 * Fetches the base entry for the word shown in the word view on a background thread and passes the
 * outcome back to the UI thread. A response that parses to null shows an error dialog. A result
 * field of 0 deletes the word from the local book and removes it from the view. Any other result
 * stores the raw response in the word cache and fills the view.
 */
package jalrotra.remword.review;

import java.net.URLEncoder;

import org.json.JSONObject;

import jalrotra.remword.RemwordHelper;
import jalrotra.remword.WordItem;
import jalrotra.remword.db.CacheManager;
import jalrotra.remword.db.ReviewDatabase;

final class QueryWordThread extends Thread {

	final WordViewActivity activity;
	private final String word;// 查询的单词，翻页后不变
	
	QueryWordThread(final WordViewActivity activity) {
		this.activity=activity;
		this.word=activity.words[activity.position];
	}

	@Override
	public final void run() {
		byte[] b=RemwordHelper.fetchBytesFromServer(activity, "queryfield", "word="+URLEncoder.encode(word)+"&t=base"+RemwordHelper.credentialsQueryString(activity), null);
		JSONObject json=RemwordHelper.parseJson(b);
		if(json==null){
			//出现网络错误
			activity.runOnUiThread(new ErrorDialogRunnable(this));
		}else{
			WordItem item=new WordItem(json);
			if(item.getData().optInt("result")==0){
				//服务器返回result为0时删除本地生词
				ReviewDatabase.getInstance().deleteWord(activity.bookId, word, activity);
				activity.runOnUiThread(new RemoveCurrentWordRunnable(this));
			}else{
				//将json写入到缓存中
				try{
					// Cache write failures are swallowed, so the view is still filled when storing
					// fails.
					CacheManager.getInstance().addWord(item.getId(), item.getLastModifyTime(), b, item.getData(), activity);
				}catch(Exception ex){
					
				}
				
				//填充数据到界面中
				activity.runOnUiThread(new WordViewUpdateRunnable(activity,item));
			}
		}	
	}

}
