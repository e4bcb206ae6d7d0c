/*
 * Plays MP3 bytes on its own thread. run waits delayMs, passes the data to the native decodeMp3
 * from the "mad" library, then stops and releases the AudioTrack and calls the callback's onDone.
 * onPCMDataHead builds and starts a streaming AudioTrack and onPCMDataArrive writes PCM into it,
 * so a head call must come before any data call.
 */
package jalrotra.remword;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class ReadyPlayThread2 extends Thread{

	private byte[] mp3Data;
	private AudioTrack audioTrack;
	private int delayMs;
	private String tag;
	
	private DelayedCallback callback;
	
	public ReadyPlayThread2( byte[] mp3Data, String tag, int delayMs, DelayedCallback callback){
		this.delayMs = delayMs;
		this.mp3Data = mp3Data;
		this.tag = tag;
		this.callback = callback;
	}
	
	
	
	public native int decodeMp3( byte[] mp3Data );
	
	
	public void onPCMDataArrive( byte[] pcmData, int len ){
		
		audioTrack.write(pcmData, 0, len );
		
	}
	
	/**
	 * Maps the stream format to AudioTrack constants: 1 channel is mono and 2 is stereo, and 8 or
	 * 16 bits choose the PCM width. Any other value keeps the default constant.
	 */
	public void onPCMDataHead( int channels, int samplerate, int bitspersample){
		int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_DEFAULT;
		if( channels == 1 )
			channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		else if( channels == 2 )
			channelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		int encoding = AudioFormat.ENCODING_DEFAULT;
		if( bitspersample == 8 )
			encoding = AudioFormat.ENCODING_PCM_8BIT;
		else if( bitspersample == 16 )
			encoding = AudioFormat.ENCODING_PCM_16BIT;
		
		int iMinBufSize = AudioTrack.getMinBufferSize(
                samplerate, channelConfig,
                encoding );
		
		// The buffer is the minimum size for the format, and stream mode lets the write calls feed
		// data while the track is playing.
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,samplerate,
				channelConfig,
				encoding,
				iMinBufSize,AudioTrack.MODE_STREAM);
		audioTrack.play();
		
	}
	
	static{
		System.loadLibrary("mad");
	}
	
	
	public void run(){
		
		// Null data makes run return at once, without calling the callback.
		if( mp3Data != null ){

			if( delayMs > 0 ){
				
				// An interrupted sleep is ignored, and playback simply starts early.
				try{
					Thread.sleep( delayMs );
				}catch( Exception ex ){}
				
			}
			
			try{
				
				decodeMp3( mp3Data );

				
				// Null if no format head arrived during decoding, in which case there is nothing
				// to stop.
				if( audioTrack != null ){
					audioTrack.stop();
					audioTrack.release();
					audioTrack = null;
				}
				
				if( callback != null )
					callback.onDone();
				
			}catch( Exception ex ){
				// An exception from decoding or from the callback is printed and swallowed. When
				// decoding throws, the stop, release and onDone steps are skipped.
				ex.printStackTrace();
			}
			
		}
		
	}
	
	
	
}
