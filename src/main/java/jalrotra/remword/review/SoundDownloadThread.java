/*
 * Asks the server for a word's sound data and decodes each returned base64 entry. Each decoded
 * entry goes into the adapter's in-memory audio cache and the sound cache, and the last decoded
 * clip is played. The cancelled flag is checked after the request and before playback. The finally
 * block clears the adapter's audioThread on every exit.
 */
package jalrotra.remword.review;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

import jalrotra.remword.NativeCrypt;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.db.SoundCache;

final class SoundDownloadThread extends Thread {

	private ReviewListAdapter owner ;
	String word ;
	boolean cancelled = false;
	
	public SoundDownloadThread(ReviewListAdapter owner , String word){
		super() ;
		this.owner = owner ;
		this.word = word ;
	}
	
	@Override
	public final void run() {
		try{
			JSONObject jsonObj = RemwordHelper.requestJson(owner.activity, "queryfield", "word="+URLEncoder.encode(word)+"&t=sound"+RemwordHelper.credentialsQueryString(owner.activity), null) ;
			if (cancelled){
				return ;
			}
			// Only a reply with result 1 is used; a null reply or any other result stores nothing.
			if (jsonObj != null && jsonObj.optInt("result") == 1){
				JSONArray sounds = jsonObj.optJSONArray("sound") ;
				if (sounds != null){
					byte [] data = null ;
					for (int i=0; i<sounds.length(); i++){
						JSONObject json = sounds.optJSONObject(i) ;
						data = NativeCrypt.base64Decode(json.optString("sounddata")) ;
							if (data != null){
								// Every entry is stored under the same word key, so the cache ends
								// with the last decoded clip.
								owner.audioCache.put(word, data) ;
								try{
									// An id already in the sound cache is updated; otherwise the
									// word is stored with its sound. Cache errors are swallowed so
									// the remaining entries still load.
									if (SoundCache.getInstance().hasWord(json.optString("id"), owner.activity)){
										SoundCache.getInstance().updateSound(json.optString("id"), data, owner.activity) ;
									}
									else{
										SoundCache.getInstance().updateWordWithSound(json.optString("id"), data, owner.activity) ;
									}
								}catch (Exception e){}
							}
					}
					// data holds the last entry's decode result, so a null final entry skips
					// playback even if earlier entries decoded.
					if (!cancelled && data != null){
						RemwordHelper.playAudio(data, "mp3", 0, 1) ;
					}
				}
			}
		}
		finally{
			owner.audioThread = null ;
		}
	}

}
