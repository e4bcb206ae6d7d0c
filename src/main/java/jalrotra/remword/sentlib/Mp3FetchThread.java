/*
 * Downloads a sentence's MP3 off the UI thread from the server's "sound" page, caches it in
 * SentSoundDb under the id it was given, and then plays it with the supplied callback.
 */
package jalrotra.remword.sentlib;

import jalrotra.remword.DelayedCallback;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.db.SentSoundDb;

/**
 * 获取句子MP3发音
 * @see SentViewActivity
 */
final class Mp3FetchThread extends Thread {
  private SentViewActivity activity;
  private String sentId;
  private DelayedCallback callback;
  
  public Mp3FetchThread(SentViewActivity activity,
      String sentId,
      DelayedCallback callback) {
    this.activity=activity;
    this.sentId=sentId;
    this.callback=callback;
  }
  
  @Override
  public final void run() {
    //从服务器下载MP3数据
    byte[] mp3Data=RemwordHelper.fetchBytesFromServer(
                                   activity, 
                                   "sound", "data=1&mp3id="+sentId, 
                                   null);
    if (mp3Data!=null) {
      try {
        // Updates when a row exists for this id and inserts otherwise, so an insert happens only
        // when none is stored.
        if (SentSoundDb.getInstance().existSentence(sentId,activity))
          SentSoundDb.getInstance().updateSound(sentId, mp3Data, activity);
        else
          SentSoundDb.getInstance().addSentenceWithSound(sentId, mp3Data,activity);
      } catch (Exception e) { ; }
      // Playback still happens when caching threw, since that exception is swallowed; nothing
      // plays when the download returned null.
      RemwordHelper.playAudioBytes(mp3Data, "mp3", 0, callback);
    }    
  }
}
