/*
 * Plays a bundled MP3 through RemwordHelper.playAudio and records every buffer written to
 * AudioTrack with a ShadowAudioTrack listener, then checks the format, length and loudness of the
 * PCM. Playback ends on another thread, and the done callback counts down a latch that the test
 * awaits for up to ten seconds.
 */
package jalrotra.remword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

/** libmad (src/main/jni/mad.c) playing a 0.3 s 440 Hz mono 22050 Hz MP3, through RemwordHelper.playAudio. */
@RunWith(RobolectricTestRunner.class)
public class ReadyPlayThread2Test {

    @Test
    public void playsAnMp3ThroughAudioTrackThenCallsOnDone() throws Exception {
        byte[] mp3;
        try (InputStream in = getClass().getResourceAsStream("tone.mp3")) {
            mp3 = in.readAllBytes();
        }
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        // An array cell lets the listener lambda record the format it was given.
        AudioFormat[] format = new AudioFormat[1];
        ShadowAudioTrack.addAudioDataListener((track, data, audioFormat) -> {
            format[0] = audioFormat;
            pcm.write(data, 0, data.length);
        });
        CountDownLatch done = new CountDownLatch(1);

        RemwordHelper.playAudio(mp3, "mp3", 0, 1, done::countDown);

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(22050, format[0].getSampleRate());
        assertEquals(1, format[0].getChannelCount());
        assertEquals(AudioFormat.ENCODING_PCM_16BIT, format[0].getEncoding());
        byte[] b = pcm.toByteArray();
        // A 0.3 s clip at 22050 Hz with 2 bytes per mono sample needs at least 22050*2*3/10 =
        // 13230 bytes.
        assertTrue(b.length >= 22050 * 2 * 3 / 10);
        int peak = 0;
        for (int i = 0; i + 1 < b.length; i += 2) {
            // Builds each little-endian 16-bit sample from the masked low byte and the shifted
            // high byte, and the short cast keeps its sign; a peak above 8000 shows a real tone
            // and not silence.
            peak = Math.max(peak, Math.abs((short) ((b[i] & 0xff) | (b[i + 1] << 8))));
        }
        assertTrue(peak > 8000);
    }
}
