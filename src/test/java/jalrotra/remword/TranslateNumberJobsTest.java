/*
 * Exercises the translation screen and the number listening screen against the StubServer, after
 * signing up "transuser". Server text and audio come back on background work, so tests poll with
 * AppTestSupport.waitFor; spinner choices and listeners need the main looper idled before the
 * screen sees them. Audio played through AudioTrack is measured by one counter fed by a
 * Robolectric listener, which the speaking and number tests use as proof that sound was played.
 * Text-to-speech and speech recognition go through started activities whose results the tests hand
 * back themselves.
 */
package jalrotra.remword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.widget.Spinner;
import android.widget.TextView;
import jalrotra.remword.db.ListenNumberDb;
import jalrotra.remword.stub.StubServer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Issue 16: translation (home module 3) and number listening (home module 4) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TranslateNumberJobsTest {
    private StubServer server;
    /**
     * Total number of bytes written to any AudioTrack during the test; greater than 0 means some
     * audio was played.
     */
    private final AtomicInteger played = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signUp(RuntimeEnvironment.getApplication(), "transuser", "pw");
        // Adds the byte count of every buffer that is written to an AudioTrack.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // setSelection posts its selection callback, so the main looper is idled to run it before
        // the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The destination box, where the translation appears.
     */
    private static String text(TranslateActivity a) {
        return a.destTextEdit.getText().toString();
    }

    @Test
    public void translateBetweenLanguagesKeepingTheChoices() throws Exception {
        TranslateActivity a = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        a.findViewById(R.id.translate_translatebutton).performClick();
        // Tapping with an empty source gives a toast and sends no request.
        assertEquals("源输入不能为空", ShadowToast.getTextOfLatestToast());

        a.srcTextEdit.setText("apple");
        a.findViewById(R.id.translate_translatebutton).performClick();
        AppTestSupport.waitFor(() -> text(a).equals("苹果"));
        a.srcTextEdit.setText("apple & water");
        a.findViewById(R.id.translate_translatebutton).performClick();
        // The whole input, including the "&", is translated, not just the part before it.
        AppTestSupport.waitFor(() -> text(a).equals("苹果 & 水"));

        select(a.srcLanguageSpinner, 1);
        select(a.destLanguageSpinner, 0);
        // A second screen shows the spinner positions chosen on the first, so the choices are kept
        // between screens.
        TranslateActivity b = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        assertEquals(1, b.srcLanguageSpinner.getSelectedItemPosition());
        assertEquals(0, b.destLanguageSpinner.getSelectedItemPosition());
        b.srcTextEdit.setText("水");
        b.findViewById(R.id.translate_translatebutton).performClick();
        AppTestSupport.waitFor(() -> text(b).equals("water"));

        select(b.destLanguageSpinner, 1);
        b.findViewById(R.id.translate_translatebutton).performClick();
        // With source and destination both at position 1, the destination shows the source text as
        // soon as the tap returns, with no waiting.
        assertEquals("水", text(b));
    }

    @Test
    public void speakTheTranslationByServerSoundOrTextToSpeech() throws Exception {
        ActivityController<TranslateActivity> controller = Robolectric.buildActivity(TranslateActivity.class).setup();
        TranslateActivity a = controller.get();
        a.findViewById(R.id.translate_sound_button).performClick();
        // Nothing translated yet, so a toast asks for a translation first.
        assertEquals("请先进行翻译", ShadowToast.getTextOfLatestToast());

        select(a.destLanguageSpinner, 0);
        a.destTextEdit.setText("water");
        a.findViewById(R.id.translate_sound_button).performClick();
        // Position 0 is spoken from server audio played through AudioTrack, and targetLang is then
        // English.
        AppTestSupport.waitFor(() -> played.get() > 0);
        assertEquals("English", a.targetLang);
        int[] sizes = new int[2];
        String[] texts = {"apple water", "apple & water"};
        for (int i = 0; i < 2; i++) {
            // Cleared before each tap so that the wait below sees this tap's audio and not the
            // previous one.
            a.audioData = null;
            a.destTextEdit.setText(texts[i]);
            a.findViewById(R.id.translate_sound_button).performClick();
            AppTestSupport.waitFor(() -> a.audioData != null);
            sizes[i] = a.audioData.length;
        }
        assertEquals(sizes[0], sizes[1]); // the whole text is spoken

        // Position 4 goes to the on-device engine: the screen first starts the voice data check
        // activity.
        select(a.destLanguageSpinner, 4);
        a.destTextEdit.setText("bonjour");
        a.findViewById(R.id.translate_sound_button).performClick();
        Intent check = shadowOf(a).getNextStartedActivity();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRENCH);
        // A passing check result makes the screen create the engine; the init callback then sets
        // French and speaks the text.
        shadowOf(a).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        shadowOf(a.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.FRENCH, shadowOf(a.tts).getCurrentLanguage());
        assertEquals("bonjour", shadowOf(a.tts).getLastSpokenText());

        // A second tap binds a new engine and shuts the first; closing the screen shuts the last.
        TextToSpeech first = a.tts;
        // A second tap again goes through the data check before a new engine is created.
        a.findViewById(R.id.translate_sound_button).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        assertTrue(shadowOf(first).isShutdown());
        TextToSpeech last = a.tts;
        controller.pause().stop().destroy();
        assertTrue(shadowOf(last).isShutdown());
    }

    @Test
    public void voiceInputFillsTheSourceText() throws Exception {
        TranslateActivity a = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        a.findViewById(R.id.translate_micbutton).performClick();
        // The microphone button starts speech recognition in the source language, English at
        // first.
        Intent rec = shadowOf(a).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, rec.getAction());
        assertEquals(Locale.ENGLISH.toString(), rec.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadowOf(a).receiveResult(rec, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("tree", "three"))));
        // Only the first recognized result is put into the source box.
        assertEquals("tree", a.srcTextEdit.getText().toString());
        select(a.srcLanguageSpinner, 7);
        a.findViewById(R.id.translate_micbutton).performClick();
        // Position 7 of the source spinner gives the language tag "es".
        assertEquals("es", shadowOf(a).getNextStartedActivity().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    @Test
    public void numberListeningPlaysEachNumberFetchedOnce() throws Exception {
        NumberListenActivity a = Robolectric.buildActivity(NumberListenActivity.class).setup().get();
        TextView display = a.findViewById(R.id.nl_display);
        a.fromEdit.setText("5");
        a.toEdit.setText("5");
        a.startButton.performClick();
        // The range must have the start lower than the end; equal ends are rejected with a dialog.
        assertEquals("起始数字不能大于或等于结束数字！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        a.toEdit.setText("6");
        // Fixed order, and the timespan and times positions chosen, so that 5 and then 6 are shown
        // in turn.
        a.randomOrderCheckBox.setChecked(false);
        select(a.timespanSpinner, 0);
        select(a.timesSpinner, 1);
        a.startButton.performClick();
        AppTestSupport.waitFor(() -> display.getText().toString().equals("5"));
        AppTestSupport.waitFor(() -> display.getText().toString().equals("6"));
        // The fetched sound for 5 is stored in ListenNumberDb.
        assertNotNull(ListenNumberDb.findSound("5", "English", a));
        assertTrue(played.get() > 0);
        // With the server stopped, playback still reaches 5 again, so later rounds use the stored
        // sounds and not the server.
        server.stop();
        AppTestSupport.waitFor(() -> display.getText().toString().equals("5"));
        assertTrue(a.playing);

        // The same button stops playback; playing is false at once, while the worker is only idle
        // some time later.
        a.startButton.performClick();
        assertFalse(a.playing);
        AppTestSupport.waitFor(() -> a.idle);
    }
}
