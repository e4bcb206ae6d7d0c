/*
 * Requests a word's sound data from the queryfield service on a background thread, stores each
 * decoded clip in SoundCache and plays one. A null response or a result other than 1 ends the
 * thread without any output.
 */
package jalrotra.remword;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

import jalrotra.remword.db.SoundCache;

/**
 * 下载单词发音、保存并播放的线程
 */
final class PronunciationDownloadThread extends Thread {
	private FBReaderPluginActivity activity;
	private String word;
	
	public PronunciationDownloadThread(FBReaderPluginActivity activity, String word)
	{
		this.activity = activity;
		this.word = word;
	}

	@Override
	public void run() {
		String parameters = "word=" + URLEncoder.encode(word) + "&t=sound" + RemwordHelper.credentialsQueryString(activity);
		JSONObject jsonResult = RemwordHelper.requestJson(activity, "queryfield", parameters, null);
		if(jsonResult == null)
			return;
		else if(jsonResult.optInt("result") == 1)
		{
			JSONArray arrays = jsonResult.optJSONArray("sound");
			
			if(arrays != null)
			{
				byte[] mp3 = null;
				
				// mp3 is overwritten on every pass, so only the last entry's bytes are played; if
				// that entry fails to decode, nothing plays even when earlier entries were stored.
				for(int i = 0 ; i < arrays.length() ; i++)
				{
					JSONObject soundData = arrays.optJSONObject(i);
					mp3 = NativeCrypt.base64Decode(soundData.optString("sounddata"));
					if(mp3 != null)
					{
						try{
							// Known ids get only their sound replaced and new ids are inserted
							// with it; cache exceptions are caught and ignored, and the loop moves
							// on.
							if(SoundCache.getInstance().hasWord(soundData.optString("id"), activity))
							{
								SoundCache.getInstance().updateSound(soundData.optString("id"), mp3, activity);
							}
							else
							{
								SoundCache.getInstance().updateWordWithSound(soundData.optString("id"), mp3, activity);
							}
						}
						catch(Exception ex)
						{}
					}
				}
				
				if(mp3 != null)
					RemwordHelper.playAudio(mp3, "mp3", 0, 1);
			}
		}
	}
}
