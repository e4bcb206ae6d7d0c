/*
 * Runs the app's startup for a signed-up user and for a device with no account, then checks the
 * home screen. The first test creates a lesson book, a word book and a sentence library on the
 * server through its HTML pages and adds due words and a lesson plan locally. It then launches
 * with StartApp.launch and checks that sync brought the server records in, that badges show the
 * counts and that grid items 0 to 6 open MODULES in order. setUp resets RemwordActivity.started,
 * RegisterStore's statics and register.dat so every launch starts unregistered.
 */
package jalrotra.remword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import jalrotra.remword.db.LessonBookDb;
import jalrotra.remword.db.LogDb;
import jalrotra.remword.db.ReviewDatabase;
import jalrotra.remword.db.SentenceDb;
import jalrotra.remword.dictdownload.DictDownloadActivity;
import jalrotra.remword.review.WordBookManagerActivity;
import jalrotra.remword.sentlib.SentenceLibraryActivity;
import jalrotra.remword.stub.StubServer;
import jalrotra.remword.study.LessonBookListActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 9: the start-up job, from RemwordActivity through auth and DataSyncThread to the home grid. */
@RunWith(RobolectricTestRunner.class)
public class RemwordStartTest {
    /**
     * The activity each home grid position must start, indexed by position 0 to 6.
     */
    private static final Class<?>[] MODULES = {LessonBookListActivity.class, WordBookManagerActivity.class,
            SentenceLibraryActivity.class, TranslateActivity.class, NumberListenActivity.class,
            DictDownloadActivity.class, SetupActivity.class};
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        context = RuntimeEnvironment.getApplication();
        RemwordActivity.started = false;
        RegisterStore.userName = null;
        RegisterStore.password = null;
        RegisterStore.setRegisterJson(null);
        context.getFileStreamPath("register.dat").delete();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A stand-in page submitted as the user would on another device; returns the id it hands to the app. */
    private String page(String page, String params) throws Exception {
        // Submits the page with ann's credentials, go=1 and the extra parameters, and returns the
        // first argument of the onFinish("...") call in the reply; the assertion fails if the
        // reply has none.
        try (InputStream in = new URL(server.url() + page + "?username=ann&pwd=pw1&go=1&" + params).openStream()) {
            Matcher m = Pattern.compile("onFinish\\(\"([^\"]+)\"").matcher(new String(in.readAllBytes(), "UTF-8"));
            assertTrue(m.find());
            return m.group(1);
        }
    }

    /** The text of a home item's badge, or null while the badge is hidden. */
    private static String badge(GridView grid, int i) {
        // Returns null when the badge view is not VISIBLE, otherwise the text shown in it.
        View item = grid.getChildAt(i);
        return item.findViewById(R.id.home_menuItem_alarm).getVisibility() != View.VISIBLE ? null
                : ((TextView) item.findViewById(R.id.home_menuItem_alarmText)).getText().toString();
    }

    @Test
    public void registeredUserGetsBooksAndOpensEveryModule() throws Exception {
        AppTestSupport.signUp(context, "ann", "pw1");
        String lesson = page("bookselect_html.php", "bid=b2");
        String words = page("addwords_html.php", "name=Mine");
        String lib = page("addsentlib_html.php", "name=Talk&base=l1");
        // Dropping the cached register JSON makes the launch fetch a fresh one that names the
        // books just created.
        RegisterStore.setRegisterJson(null);
        // Due words (level 0 counts at once) and a lesson plan, set as the app logs it; the bar takes the clipboard.
        ReviewDatabase.getInstance().addWord(words, "apple", context);
        ReviewDatabase.getInstance().addWord(words, "tree", context);
        // The log value is the lesson id, a comma and 5; the lesson item's badge later reads "5".
        LogDb.getInstance().addLog(context, "设置学习计划", lesson + ",5");
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText("river");

        // The two level-0 words in Mine are due at once, so the word-book badge is expected to
        // read "2".
        RemwordActivity activity = StartApp.launch();
        assertEquals("river", ((TextView) activity.findViewById(R.id.dictbar_dict_textbox)).getText().toString());
        assertTrue(LessonBookDb.getInstance().existBook(lesson, activity));
        assertEquals("Mine", ReviewDatabase.getInstance().getNewWordBookInfo(words, activity).translation);
        assertNotNull(SentenceDb.getInstance().findLibrary(lib, activity));

        GridView grid = (GridView) activity.findViewById(R.id.home_gridView);
        assertEquals(7, grid.getChildCount());
        assertEquals("词库下载", ((TextView) grid.getChildAt(5).findViewById(R.id.home_menuItem_text)).getText());
        assertEquals("5", badge(grid, 0));
        assertEquals("2", badge(grid, 1));
        // The sentence-library item shows no badge.
        assertNull(badge(grid, 2));
        for (int i = 0; i < MODULES.length; i++) {
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own click started.
            grid.performItemClick(grid.getChildAt(i), i, i);
            Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(MODULES[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void withoutAccountTheLessonModuleAsksToLogIn() throws Exception {
        // Empty preferences leave no saved account for the launch to use.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        RemwordActivity activity = StartApp.launch();
        GridView grid = (GridView) activity.findViewById(R.id.home_gridView);
        assertEquals(7, grid.getChildCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Without an account the lesson item starts nothing and shows the login dialog instead.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请输入用户名和密码，如果没有先请注册", Shadows.shadowOf(dialog).getTitle());
    }
}
