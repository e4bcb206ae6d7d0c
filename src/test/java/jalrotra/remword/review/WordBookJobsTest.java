package jalrotra.remword.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import jalrotra.remword.AppTestSupport;
import jalrotra.remword.R;
import jalrotra.remword.RegisterStore;
import jalrotra.remword.WordInfo;
import jalrotra.remword.db.ReviewDatabase;
import jalrotra.remword.stub.StubServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** Issue 14: the new-word book jobs of home module 1, driven as a user does, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WordBookJobsTest {
    private StubServer server;
    private Activity app;
    private final ReviewDatabase db = ReviewDatabase.getInstance();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        app = Robolectric.setupActivity(Activity.class);
        AppTestSupport.signUp(app, "wb" + System.nanoTime(), "pw1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private WordBookManagerActivity openManager() {
        Intent i = new Intent(app, WordBookManagerActivity.class).putExtra("floatDictStart", 0);
        return Robolectric.buildActivity(WordBookManagerActivity.class, i).setup().get();
    }

    /** Taps "create" and plays the addwords page: the user submits a name, the page calls the app. */
    private String createBook(WordBookManagerActivity manager, String name) throws Exception {
        manager.findViewById(R.id.wbm_createButton).performClick();
        Intent started = shadowOf(manager).getNextStartedActivityForResult().intent;
        ActivityController<CreateWordBookActivity> c = Robolectric.buildActivity(CreateWordBookActivity.class, started).setup();
        ShadowWebView web = shadowOf((WebView) c.get().findViewById(R.id.createlesson_webview));
        String page;
        try (InputStream in = new URL(web.getLastLoadedUrl() + "&name=" + name + "&go=1").openStream()) {
            page = new String(in.readAllBytes(), "UTF-8");
        }
        Matcher m = Pattern.compile("onFinish\\(\"(\\w+)\",\"(\\w+)\",(\\d+)\\)").matcher(page);
        assertTrue(page, m.find());
        CreateNewWordBookRecaller remword = (CreateNewWordBookRecaller) web.getJavascriptInterface("remword");
        remword.onFinish(m.group(1), m.group(2), Integer.parseInt(m.group(3)));
        assertTrue(c.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        shadowOf(manager).receiveResult(started, Activity.RESULT_OK, null);
        return m.group(1);
    }

    @Test
    public void createBookThroughThePageStoresAndRegistersIt() throws Exception {
        WordBookManagerActivity manager = openManager();
        String id = createBook(manager, "Mine");
        WordInfo book = db.getNewWordBookInfo(id, app);
        assertEquals("Mine", book.translation);
        assertEquals(200, book.level);
        assertTrue(RegisterStore.hasWord(app, id));
        assertEquals(1, ((ListView) manager.findViewById(R.id.wbm_booklist)).getAdapter().getCount());
    }
}
