/*
 * Runs the sentence library screens under Robolectric against a StubServer, signed in as sentuser
 * in each test. Libraries are made in one of two ways. serverLibrary fetches the
 * addsentlib_html.php form directly and then runs a register sync so the library reaches
 * SentenceDb; the create test goes through CreateNewSentLibActivity's WebView bridge instead.
 * Tests open SentenceLibraryActivity, select a row, and then follow the intents it starts into the
 * list, view, add and setup screens. They check view text and SentenceDb rows, waiting on
 * background work with AppTestSupport.waitFor.
 */
package jalrotra.remword.sentlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import jalrotra.remword.AppTestSupport;
import jalrotra.remword.R;
import jalrotra.remword.RegisterStore;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.db.BookItem;
import jalrotra.remword.db.SentSoundDb;
import jalrotra.remword.db.Sentence;
import jalrotra.remword.db.SentenceDb;
import jalrotra.remword.stub.StubServer;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowWebView;

/** Issue 15: the sentence library jobs (home module 2) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SentenceLibJobsTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.signUp(context, "sentuser", "pw");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Submits the addsentlib_html.php form as its page does and returns the page's onFinish arguments. */
    private String[] submitPage(String url, String name, String base) throws Exception {
        // The name is URL-encoded so Chinese names reach the server intact; base is passed as
        // given, and go=1 makes the fetch act as a submit.
        try (InputStream in = new URL(url + "&name=" + URLEncoder.encode(name, "UTF-8") + "&base=" + base + "&go=1")
                .openStream()) {
            // The groups take any characters other than a quote, so Chinese names match too.
            Matcher m = Pattern.compile("onFinish\\(\"([^\"]*)\",\"([^\"]*)\",(\\d+)\\)")
                    .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(m.find());
            return new String[] {m.group(1), m.group(2), m.group(3)};
        }
    }

    /** A library made on the server (as on another device) that the device gets at its next sign-in. */
    private String serverLibrary(String name, String base) throws Exception {
        // The credentials query string makes the server file the library under the signed-in user.
        String id = submitPage(RemwordHelper.serverUrl + "addsentlib_html.php?resolution=1,1"
                + RemwordHelper.credentialsQueryString(context), name, base)[0];
        // Clearing syncing first lets the wait see this sync set the flag again, and it also waits
        // until the library row exists locally.
        RegisterStore.syncing = false;
        RegisterStore.submitRegister(context, null, true, false);
        AppTestSupport.waitFor(() -> RegisterStore.syncing && SentenceDb.getInstance().findLibrary(id, context) != null);
        return id;
    }

    private SentenceLibraryActivity openLibrary(int index) {
        // populateItems must run before performItemClick so the row at index exists; the click
        // fills the detail panel.
        SentenceLibraryActivity a = Robolectric.buildActivity(SentenceLibraryActivity.class).setup().get();
        ListView list = a.findViewById(R.id.sl_liblist);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(index);
        return a;
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void browseShowsRegisteredLibrariesWithCapacityCountAndLastSync() throws Exception {
        String id = serverLibrary("我的句库", "l1");
        // This library is inserted only into SentenceDb and never registered, so the list still
        // has one row.
        SentenceDb.getInstance().insertLibrary("unregistered", "别人的句库", 9, 50, context);

        SentenceLibraryActivity a = openLibrary(0);

        ListView list = a.findViewById(R.id.sl_liblist);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(id, ((BookItem) list.getAdapter().getItem(0)).id);
        assertEquals("我的句库", text(a, R.id.sentlib_detail_bookname));
        // The capacity of 100 comes from the server-made library.
        assertEquals("句库容量: 100", text(a, R.id.sentlib_detail_capacity));
        assertEquals("当前收藏: 0", text(a, R.id.sentlib_detail_current));
        // No sync has run yet, so the last-sync line shows no time.
        assertEquals("上次同步: ---", text(a, R.id.sentlib_detail_lastsync));
    }

    @Test
    public void createLibraryThroughThePage() throws Exception {
        SentenceLibraryActivity libs = Robolectric.buildActivity(SentenceLibraryActivity.class).setup().get();
        libs.findViewById(R.id.sl_liblist_createButton).performClick();
        Intent intent = shadowOf(libs).getNextStartedActivity();
        assertEquals(CreateNewSentLibActivity.class.getName(), intent.getComponent().getClassName());

        CreateNewSentLibActivity create = Robolectric.buildActivity(CreateNewSentLibActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) create.findViewById(R.id.createlesson_webview));
        String url = web.getLastLoadedUrl();
        // A link to another site opens in the browser, not in the WebView with the page's bridge.
        web.getWebViewClient().shouldOverrideUrlLoading(create.findViewById(R.id.createlesson_webview), "http://www.example.org/");
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals("http://www.example.org/", shadowOf(create).getNextStartedActivity().getDataString());
        String[] page = submitPage(url, "旅行句子", "l2");
        CreateSentLibRecaller remword = (CreateSentLibRecaller) web.getJavascriptInterface("remword");
        // The page calls the bridge on a thread of its own, not the UI thread.
        Thread bridge = new Thread(() -> remword.onMessageShow("提示", "请输入句库名称"));
        bridge.start();
        bridge.join();
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "请输入句库名称".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // The credentials are saved through the bridge before onFinish completes the creation.
        remword.onSaveUserInfo("sentuser", "pw");
        remword.onFinish(page[0], page[1], Integer.parseInt(page[2]));

        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // onFinish registers the new library, and the OK result then makes the list show it.
        assertTrue(RegisterStore.hasSentence(context, page[0]));
        shadowOf(libs).receiveResult(intent, Activity.RESULT_OK, null);
        ListView list = libs.findViewById(R.id.sl_liblist);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("旅行句子", ((BookItem) list.getAdapter().getItem(0)).name);
        assertEquals(100, ((BookItem) list.getAdapter().getItem(0)).capacity);
    }

    @Test
    public void syncByHandAndAutomaticallyBySetting() throws Exception {
        String first = serverLibrary("日常口语", "l1");
        String second = serverLibrary("自然与生活", "l2");
        SentenceLibraryActivity a = openLibrary(0);
        a.findViewById(R.id.sentlib_list_syncButton).performClick();
        // The first library syncs down four sentences, and the last-sync line gets a time.
        AppTestSupport.waitFor(() -> text(a, R.id.sentlib_detail_current).equals("当前收藏: 4"));
        assertFalse(text(a, R.id.sentlib_detail_lastsync).equals("上次同步: ---"));
        // A manual sync does not open another screen.
        assertNull(shadowOf(a).getNextStartedActivity());

        // With AutoSync on, the start button syncs the library before it opens the sentence list;
        // here that brings the second library to 3 sentences.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("sentlibsetting_AutoSync", true).commit();
        SentenceLibraryActivity b = openLibrary(1);
        b.findViewById(R.id.sentlib_list_startbutton).performClick();
        AppTestSupport.waitFor(() -> SentenceDb.getInstance().countSentences(second, context) == 3);
        AppTestSupport.waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        assertEquals(second, shadowOf(b).getNextStartedActivity().getStringExtra("libid"));
        // Syncing the second library leaves the first at its 4 sentences.
        assertEquals(4, SentenceDb.getInstance().countSentences(first, context));
    }

    @Test
    public void sentenceListAndAddingOwnSentence() throws Exception {
        // An empty base gives a library with no sentences, as the count of 0 below shows.
        String id = serverLibrary("我的句子", "");
        SentenceLibraryActivity libs = openLibrary(0);
        libs.findViewById(R.id.sentlib_list_startbutton).performClick();
        SentListActivity list = Robolectric.buildActivity(SentListActivity.class,
                shadowOf(libs).getNextStartedActivity()).setup().get();
        list.findViewById(R.id.sent_sent_list_createButton).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        CreateSentenceActivity create = Robolectric.buildActivity(CreateSentenceActivity.class, add).setup().get();

        create.originalTextInput.setText("I like music.");
        // Committing without a translation shows no dialog and saves nothing.
        create.findViewById(R.id.ct_commit).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, SentenceDb.getInstance().countSentences(id, context));

        // The surrounding spaces are trimmed before saving, as the stored translation shows.
        create.translateTextInput.setText(" 我喜欢音乐。 ");
        create.findViewById(R.id.ct_commit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否需要继续添加？", shadowOf(dialog).getMessage().toString());
        // The positive button continues adding, which clears the original-text box.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", create.originalTextInput.getText().toString());
        // A sentence is found by the md5 hash of its original text.
        Sentence s = SentenceDb.getInstance().findSentence(RemwordHelper.md5Hash("I like music."), context);
        assertEquals("我喜欢音乐。", s.translation);

        // The OK result makes the list reload and show the new sentence.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        ListView view = list.findViewById(R.id.sent_sent_list_listview);
        shadowOf(view).populateItems();
        assertEquals("I like music.", ((TextView) view.getChildAt(0).findViewById(R.id.sent_sent_item_sent_en)).getText().toString());
        assertEquals("我喜欢音乐。", ((TextView) view.getChildAt(0).findViewById(R.id.sent_sent_item_sent_ch)).getText().toString());
    }

    @Test
    public void sentencePlayback() throws Exception {
        String id = serverLibrary("日常口语", "l1");
        SentenceLibraryActivity libs = openLibrary(0);
        libs.findViewById(R.id.sentlib_list_syncButton).performClick();
        AppTestSupport.waitFor(() -> SentenceDb.getInstance().countSentences(id, context) == 4);
        libs.findViewById(R.id.sentlib_list_startbutton).performClick();
        SentListActivity list = Robolectric.buildActivity(SentListActivity.class,
                shadowOf(libs).getNextStartedActivity()).setup().get();
        ListView view = list.findViewById(R.id.sent_sent_list_listview);
        shadowOf(view).populateItems();
        // Item 1 opens the viewer on that sentence.
        shadowOf(view).performItemClick(1);
        SentViewActivity a = Robolectric.buildActivity(SentViewActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("这本书是关于音乐的。", ((TextView) a.sentContainer.findViewById(3289334)).getText().toString());

        long t = SystemClock.uptimeMillis();
        // A leftward fling, from x 300 to x 100 at velocity -2000, moves to the next sentence.
        a.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0),
                MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0), -2000, 0);
        assertEquals("这条河流经我们的房子。", ((TextView) a.sentContainer.findViewById(3289334)).getText().toString());
        a.findViewById(R.id.sv_enButton).performClick();
        // The en and ch buttons each toggle their line, so pressing both hides both and pressing
        // ch again shows it.
        a.findViewById(R.id.sv_chButton).performClick();
        assertEquals(View.GONE, a.sentContainer.findViewById(3289333).getVisibility());
        assertEquals(View.GONE, a.sentContainer.findViewById(3289334).getVisibility());
        a.findViewById(R.id.sv_chButton).performClick();
        assertEquals(View.VISIBLE, a.sentContainer.findViewById(3289334).getVisibility());

        // soundId names the row that SentSoundDb caches once the sound button has fetched it.
        String mp3 = SentenceDb.getInstance().findSentence("st3", context).soundId;
        AtomicInteger played = new AtomicInteger();
        // The listener adds up the bytes written to any AudioTrack, so a positive total means
        // audio was played.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
        a.findViewById(R.id.sv_soundButton).performClick();
        AppTestSupport.waitFor(() -> played.get() > 0 && SentSoundDb.getInstance().getSoundData(mp3, context) != null);
        // The single-sound button does not set playing, unlike the play button.
        assertFalse(a.playing);

        a.findViewById(R.id.sv_playButton).performClick();
        assertTrue(a.playing);
        // Continuous play moves on by itself until the position reaches 0.
        AppTestSupport.waitFor(() -> a.position == 0);
        a.findViewById(R.id.sv_playButton).performClick();
        assertFalse(a.playing);

        // The en line is shown again, and a touch at (1, 1) then a click pick its first word, I,
        // into the dictionary bar.
        a.findViewById(R.id.sv_enButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View words = a.sentContainer.findViewById(3289333);
        words.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        words.performClick();
        assertEquals("I", ((TextView) a.findViewById(R.id.dictbar_dict_textbox)).getText().toString());
    }

    @Test
    public void librarySettings() throws Exception {
        String id = serverLibrary("日常口语", "");
        SentenceLibraryActivity libs = openLibrary(0);
        libs.findViewById(R.id.sentlib_list_setupButton).performClick();
        SentLibSetupActivity a = Robolectric.buildActivity(SentLibSetupActivity.class,
                shadowOf(libs).getNextStartedActivity()).setup().get();
        ListView prefs = a.getListView();
        shadowOf(prefs).populateItems();
        assertEquals("排序位置为 1", a.findPreference("sentlibsetting_Position").getTitle().toString());

        shadowOf(prefs).performItemClick(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // positionInput is filled after the dialog opens, before its positive button is pressed.
        a.positionInput.setText("5");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("排序位置为 5", a.findPreference("sentlibsetting_Position").getTitle().toString());
        assertEquals(5, SentenceDb.getInstance().findLibrary(id, context).position);

        // Row 1 sets autoSync on the library and the AutoSync preference; row 2 makes this library
        // the default and checks its box.
        shadowOf(prefs).performItemClick(1);
        shadowOf(prefs).performItemClick(2);
        assertEquals(1, SentenceDb.getInstance().findLibrary(id, context).autoSync);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sentlibsetting_AutoSync", false));
        assertEquals(id, RemwordHelper.getDefaultSentLib(context));
        assertTrue(((CheckBoxPreference) a.findPreference("sentlibsetting_defaultLib")).isChecked());
    }
}
