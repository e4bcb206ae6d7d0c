/*
 * Background thread that plays a word's pronunciation for NewWordAdapter. It reuses audio already
 * in the adapter's sounds map. Otherwise it requests the sound field from the server,
 * base64-decodes each returned entry, stores it in the map and in SoundCache, and plays the last
 * entry's clip if it decoded. The finally block clears owner.soundThread when the thread ends.
 */
package jalrotra.remword.review;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

import jalrotra.remword.NativeCrypt;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.db.SoundCache;

final class NewWordSoundDownloadThread extends Thread
{
	private NewWordAdapter owner;
	/**
	 * Set from outside and checked only after the network call and before playback; it does not
	 * interrupt a request already under way.
	 */
	boolean cancelled = false;
	String word;
	
	public NewWordSoundDownloadThread(NewWordAdapter owner, String word)
	{
		super();
		this.owner = owner;
		this.word = word;
	}
	
	@Override
	public void run()
	{
		try
		{
			byte[] sound = (byte[]) owner.sounds.get(word);
			if (sound == null)
			{
				// Not cached in memory: download from the server and store locally
				JSONObject json = RemwordHelper.requestJson(owner.activity, "queryfield", "word=" + URLEncoder.encode(word) + "&t=sound" + RemwordHelper.credentialsQueryString(owner.activity), null);
				if (cancelled == true)
					return;
				if (json != null && json.optInt("result") == 1)
				{
					JSONArray array = json.optJSONArray("sound");
					if (array != null)
					{
						// Each decoded entry overwrites the map value for the same word. After the
						// loop, sound holds the last entry's decode result, which can be null even
						// when an earlier entry decoded.
						for (int i = 0; i < array.length(); i++)
						{
							JSONObject item = array.optJSONObject(i);
							sound = NativeCrypt.base64Decode(item.optString("sounddata"));
							if (sound != null)
							{
								owner.sounds.put(word, sound);
								try
								{
									// Cache rows are keyed by the entry id: an existing row has
									// its sound updated, otherwise updateWordWithSound is called.
									// Cache errors are swallowed, so playback still follows.
									if (SoundCache.getInstance().hasWord(item.optString("id"), owner.activity) == true)
									{
										SoundCache.getInstance().updateSound(item.optString("id"), sound, owner.activity);
									}
									else
									{
										SoundCache.getInstance().updateWordWithSound(item.optString("id"), sound, owner.activity);
									}
								}
								catch (Exception e)
								{
								}
							}
						}
						if (cancelled == false && sound != null)
						{
							RemwordHelper.playAudio(sound, "mp3", 0, 1);
						}
					}
				}
			}
			else
			{
				RemwordHelper.playAudio(sound, "mp3", 0, 1);
			}
		}
		finally
		{
			// Runs on every exit, including the early return after cancellation.
			owner.soundThread = null;
		}
	}
}
