/*
 * Drives the app's background jobs through Robolectric against the StubServer: the reminder timer,
 * start on boot, the floating dictionary and the e-book reader's look-up screen. Each test starts
 * the server, signs up the user "reader" and closes ReviewDatabase so that it reopens on this
 * test's storage. Most checks go through shared state that the code under test reads or writes:
 * default SharedPreferences keys, the static RemwordService.reviewCount and started flags, the
 * notification manager, and the "b1" book that book() places in both ReviewDatabase and
 * RegisterStore. Notifications are looked up by the id 320188, which is used for both the ongoing
 * and the reminder notification, so each post replaces the previous one.
 */
package jalrotra.remword;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import java.util.Date;
import jalrotra.remword.db.ReviewDatabase;
import jalrotra.remword.db.SoundCache;
import jalrotra.remword.review.WordBookManagerActivity;
import jalrotra.remword.stub.StubServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** Issue 18: review reminder, start at boot, floating dictionary and the e-book reader's plug-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so each test gets its own server.
     */
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preferences the service and activities read; tests write them with commit() so the
     * values are in place before the next call.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void setUp() throws Exception {
        // The server must be running before signUp, which registers the account with it.
        server = AppTestSupport.startServer();
        AppTestSupport.signUp(app, "reader", "pw");
        ReviewDatabase.getInstance().close(); // reopened on this test's storage
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A new-word book "b1" of the given capacity in the register record, with the given words due. */
    private void book(int capacity, String... words) {
        // The book goes into both stores: ReviewDatabase holds the words and RegisterStore holds
        // the record that the add-word checks read.
        ReviewDatabase.getInstance().addBook("生词本", "b1", capacity, 1, app);
        RegisterStore.addWord(app, "b1", "生词本", capacity);
        // Each word is added as due for review, which is what the reminder's count and the
        // floating dictionary's review button rely on.
        for (String w : words) {
            ReviewDatabase.getInstance().addWord("b1", w, app);
        }
    }

    private ShadowNotificationManager notifications() {
        // Robolectric's shadow keeps every posted notification, so tests can read them back by id.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void reminderNotifiesDueWordsInsideTheWindowOnly() throws Exception {
        // The service is created directly and registered with the shadow application below, so the
        // activity's bindService gets this instance's binder.
        RemwordService service = Robolectric.buildService(RemwordService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RemwordService.class), service.onBind(null));
        // Cleared first, because the flag is static and a previous test may have left it true.
        RemwordActivity.started = false;
        ActivityController<RemwordActivity> home = Robolectric.buildActivity(RemwordActivity.class).setup();
        // Waits until the home screen has started and is bound, since the ongoing notification is
        // expected from that startup.
        AppTestSupport.waitFor(() -> RemwordActivity.started && home.get().service != null);
        // Destroying the activity shows that the ongoing notification outlives the home screen.
        home.pause().stop().destroy();
        Notification ongoing = notifications().getNotification(320188);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Tapping the ongoing notification opens the floating dictionary.
        assertEquals(FloatDictActivity.class.getName(),
                shadowOf(ongoing.contentIntent).getSavedIntent().getComponent().getClassName());

        book(200, "apple", "book"); // after the home screen's sign-in replaced the register record

        // A window from hour 0 to hour 24 covers every hour of the day, so the run below always
        // falls inside it; style "3" is the vibrate-only style asserted next.
        prefs.edit().putInt("remword_alarmStartTime", 0).putInt("remword_alarmEndTime", 24)
                .putString("remword_alarmStyle", "3").commit();
        // The count is static and is reset before each run, so the second run starts from the same
        // value as the first and not from the count the first run left behind.
        RemwordService.reviewCount = 0;
        // The task's run() is called directly on the test thread, with no timer involved, so its
        // notification exists as soon as it returns.
        new AlarmTimerTask(service).run();
        Notification due = notifications().getNotification(320188);
        // The ticker text carries the count of due words, here the 2 words added by book().
        assertEquals("有2个单词需要复习", due.tickerText.toString());
        assertArrayEquals(new long[] {0, 200, 100, 200}, due.vibrate);
        assertNull(due.sound);
        // Style "2" switches to a sound-only alert: the service's alarm file as sound and no
        // vibration pattern.
        prefs.edit().putString("remword_alarmStyle", "2").commit();
        RemwordService.reviewCount = 0;
        new AlarmTimerTask(service).run();
        due = notifications().getNotification(320188);
        assertEquals(Uri.fromFile(service.alarmFile), due.sound);
        assertNull(due.vibrate);

        // Date.getHours gives the local hour, which is what the window is compared with here.
        int hour = new Date(System.currentTimeMillis()).getHours();
        // Puts the window one to two hours ahead, so the current hour is outside it; for example,
        // at hour 23 start is 0 and end is 1, with the modulo keeping both in 0 to 23.
        prefs.edit().putInt("remword_alarmStartTime", (hour + 1) % 24).putInt("remword_alarmEndTime", (hour + 2) % 24).commit();
        service.stopTimer();
        new AlarmTimerTask(service).run();
        // After stopTimer and a run outside the window, no notification is left under the id.
        assertNull(notifications().getNotification(320188));
    }

    @Test
    public void bootStartsTheServiceAsTheSettingSays() {
        // The boot receiver starts the service whatever the setting is; the service itself reads
        // remword_autoStart afterwards.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Delivering the broadcast needs the main looper to run.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(RemwordService.class.getName(), start.getComponent().getClassName());
        prefs.edit().putBoolean("remword_autoStart", true).commit();
        // With auto start on, the intent from boot leads to the notification being posted.
        RemwordService service = Robolectric.buildService(RemwordService.class, start).create().startCommand(0, 1).get();
        assertNotNull(notifications().getNotification(320188));
        // A null intent must be handled without failing.
        service.onStartCommand(null, 0, 2); // restarted by the system after it killed the service
        // Stops the first service's timer so that it cannot post again during the rest of the
        // test.
        service.stopTimer();
        prefs.edit().putBoolean("remword_autoStart", false).commit();
        // The same boot intent, now with auto start off, makes the service stop itself and post
        // nothing.
        RemwordService off = Robolectric.buildService(RemwordService.class, start).create().startCommand(0, 1).get();
        assertTrue(shadowOf(off).isStoppedBySelf());
        assertNull(notifications().getNotification(320188));
    }

    @Test
    public void floatingDictionaryTakesTheClipboardAndOpensTheBooks() {
        // One due word in the book, which is the case where the review button shows.
        book(200, "apple");
        ((android.text.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setText("water");
        FloatDictActivity dict = Robolectric.buildActivity(FloatDictActivity.class).setup().get();
        // The text box is filled from the clipboard text set just above.
        assertEquals("water", ((TextView) dict.findViewById(R.id.dictbar_dict_textbox)).getText().toString());
        View review = dict.findViewById(R.id.floatdict_reviewButton);
        assertEquals(View.VISIBLE, review.getVisibility());
        review.performClick();
        // The review button opens the word book screen with floatDictStart 1 and closes the
        // floating dictionary.
        Intent books = shadowOf(dict).getNextStartedActivity();
        assertEquals(WordBookManagerActivity.class.getName(), books.getComponent().getClassName());
        assertEquals(1, books.getIntExtra("floatDictStart", 0));
        assertTrue(dict.isFinishing());
    }

    @Test
    public void readerPluginExplainsPronouncesAndAddsTheWord() throws Exception {
        // A color-dictionary style search intent: the word is taken from EXTRA_QUERY, the window
        // height from EXTRA_HEIGHT and the gravity from EXTRA_GRAVITY.
        Intent ask = new Intent("colordict.intent.action.SEARCH").putExtra("EXTRA_QUERY", "apple")
                .putExtra("EXTRA_HEIGHT", 400).putExtra("EXTRA_GRAVITY", Gravity.BOTTOM);
        // The manifest's intent filter must resolve this action to the plug-in activity.
        assertEquals(FBReaderPluginActivity.class.getName(),
                app.getPackageManager().queryIntentActivities(ask, 0).get(0).activityInfo.name);
        FBReaderPluginActivity p = Robolectric.buildActivity(FBReaderPluginActivity.class, ask).setup().get();
        // The look-up runs in the background, so the test polls until the word and its explanation
        // image are shown.
        AppTestSupport.waitFor(() -> "apple".equals(p.wordText.getText().toString())
                && p.explainImage.getVisibility() == View.VISIBLE);
        // The window height is taken from EXTRA_HEIGHT.
        assertEquals(400, p.getWindow().getAttributes().height);
        assertTrue(p.explainText.getText().toString().contains("苹果"));
        assertEquals("常见度：8星", p.freqText.getText().toString());
        p.findViewById(R.id.plugin_soundButton).performClick();
        // The pronunciation is fetched and stored in SoundCache under the entry's first mp3 id.
        AppTestSupport.waitFor(() -> SoundCache.getInstance().getSound(p.wordEntry.getPronMp3Id(0), p) != null);
        ((CheckBox) p.findViewById(R.id.plugin_autoSoundCheckBox)).setChecked(true);
        // Checking the box is written straight to the preferences.
        assertTrue(prefs.getBoolean("remword_plugin_autoSoundCheckBox", false));

        // A capacity of 0 makes the book full before any word is added.
        book(0);
        p.findViewById(R.id.plugin_addnewwordbookButton).performClick();
        assertEquals("此生词本已满！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Only the register record is raised to 200, yet the next add succeeds, so the full check
        // here follows RegisterStore's capacity.
        RegisterStore.updateWord(app, "b1", "生词本", 200);
        p.findViewById(R.id.plugin_addnewwordbookButton).performClick();
        assertEquals("已经将单词 apple 添加到生词本！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ReviewDatabase.getInstance().getAllWordsCount("b1", p));
        // A successful add closes the plug-in screen.
        assertTrue(p.isFinishing());

        // Points the app at a local port where no server is expected to answer.
        RemwordHelper.serverUrl = "http://127.0.0.1:1/";
        FBReaderPluginActivity offline = Robolectric.buildActivity(FBReaderPluginActivity.class, ask).setup().get();
        // Without a server the word is still shown.
        assertEquals("apple", offline.wordText.getText().toString());
    }
}
