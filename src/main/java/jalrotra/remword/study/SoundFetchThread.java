/*
 * Fetches pronunciation audio for one word from the server. Each decoded clip is stored in the
 * adapter's memory cache and in SoundCache, and the last decoded clip is played. The cancelled
 * flag is checked after the request and again before playback, so a superseded fetch stays silent.
 * The finally block clears adapter.soundLoader only if it still refers to this thread, which keeps
 * any newer loader that was set meanwhile.
 */
package jalrotra.remword.study;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;

import jalrotra.remword.NativeCrypt;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.db.SoundCache;

/**
 * 声音的查询线程
 *
 */
final class SoundFetchThread extends Thread {

	private StudyListAdapter adapter;
	String word;
	/**
	 * Checked only at two points in run; setting it does not interrupt a request that is already
	 * blocking.
	 */
	boolean cancelled = false;
	
	public SoundFetchThread(StudyListAdapter adapter, String word){
		this.adapter = adapter;
		this.word = word;
	}
	public final void run(){
		// 发送声音查询
		try {
			JSONObject json = RemwordHelper.requestJson(adapter.activity, "queryfield", "word=" + URLEncoder.encode(word) + "&t=sound" + RemwordHelper.credentialsQueryString(adapter.activity), null);
			//请求已取消时终止线程
			if (cancelled)
				return;
			if (json != null && json.optInt("result") == 1){
				// 发现声音数据
				JSONArray sounds = json.optJSONArray("sound");
				if (sounds != null){
					byte[] soundfile = null;
					for (int i = 0; i < sounds.length(); i++){
						JSONObject soundItem = sounds.optJSONObject(i);
						// soundfile is overwritten on each item, so after the loop it holds the
						// last item's result. With items A and B where B fails to decode, A is
						// cached but nothing plays.
						soundfile = NativeCrypt.base64Decode(soundItem.optString("sounddata"));
						if (soundfile != null){
							
							// 更新声音缓存
							adapter.soundCache.put(this.word, soundfile);
							
							try{
								// Database failures are swallowed, so the memory cache and
								// playback still go ahead.
								if (SoundCache.getInstance().hasWord(soundItem.optString("id"), adapter.activity)){
									SoundCache.getInstance().updateSound(soundItem.optString("id"), soundfile, adapter.activity);
								}
								else{
									SoundCache.getInstance().updateWordWithSound(soundItem.optString("id"), soundfile, adapter.activity);
								}
							}catch (Exception e){
								
							}
						}
					}
					// 播放声音数据
					if (!cancelled && soundfile != null)
						RemwordHelper.playAudio(soundfile, "mp3", 0, 1);
				}
			}
		}
		finally{
			if (adapter.soundLoader == this)
				adapter.soundLoader = null;
		}
	}

}
