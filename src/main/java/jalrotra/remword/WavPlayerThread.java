package jalrotra.remword;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.ByteArrayInputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the 44-byte WAV header, finds the "data" chunk and streams the samples through one
 * AudioTrack.
 */
public final class WavPlayerThread extends Thread {
	private byte[] audioData;
	private String format;
	private int delayMs;
	private DelayedCallback callback;

	/**
	 * Thread for playing WAV audio data.
	 *
	 * <p>Plays WAV data using AudioTrack; other formats are ignored.</p>
	 *
	 * @param data Raw audio file bytes
	 * @param format Audio format string; only "wav" is played
	 * @param delayMs Delay before playing, not used
	 * @param callback Callback for completion notification
	 */
	public WavPlayerThread(byte[] data, String format, int delayMs, DelayedCallback callback) {
		this.delayMs = delayMs;
		audioData = data;
		this.format = format;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (audioData == null)
			return;
		// Formats other than "wav" are ignored, and no callback is made for them.
		if (!format.equals("wav"))
			return;
		byte[] data = audioData;
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(data);
			ByteBuffer buffer = ByteBuffer.allocate(44);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			in.read(buffer.array(), buffer.arrayOffset(), buffer.capacity());
			buffer.rewind();
			// The first 20 bytes are skipped, so the next fields read are format, channels and
			// rate.
			buffer.position(buffer.position() + 20);

			// audio format, not used
			buffer.getShort();

			short channels = buffer.getShort();
			int rate = buffer.getInt();
			// Skips the 6 bytes after the rate, so the next short read is the bits per sample.
			buffer.position(buffer.position() + 6);

			short bits = buffer.getShort();

			// skip chunks until the "data" chunk
			while (buffer.getInt() != 0x61746164) {
				int dataSize = buffer.getInt();
				in.skip(dataSize);

				buffer.rewind();
				in.read(buffer.array(), buffer.arrayOffset(), 8);
				buffer.rewind();
			}

			int dataSize = buffer.getInt();

			int channelConfig;
			if (channels == 1) {
				channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
			} else if (channels == 2) {
				channelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
			} else {
				channelConfig = AudioFormat.CHANNEL_CONFIGURATION_DEFAULT;
			}

			int encoding;
			if (bits == 8) {
				encoding = AudioFormat.ENCODING_PCM_8BIT;
			} else if (bits == 16) {
				encoding = AudioFormat.ENCODING_PCM_16BIT;
			} else {
				// Sample sizes other than 8 and 16 bits fall back to the platform's default
				// encoding.
				encoding = AudioFormat.ENCODING_DEFAULT;
			}

			data = new byte[dataSize];
			in.read(data, 0, data.length);
			in.close();

			int bufferSize = AudioTrack.getMinBufferSize(rate, channelConfig,
					encoding);
			AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, rate,
					channelConfig, encoding, bufferSize, AudioTrack.MODE_STREAM);
			audioTrack.play();
			// In MODE_STREAM, write blocks until all samples are queued, so stop and release only
			// run after playback.
			audioTrack.write(data, 0, data.length);
			audioTrack.stop();
			audioTrack.release();

			if (callback != null) {
				callback.onDone();
			}
		} catch (Exception ex) {
			// A file that cannot be played still ends, so callers are not left waiting.
			ex.printStackTrace();
			if (callback != null) {
				callback.onDone();
			}
		}
	}
}
