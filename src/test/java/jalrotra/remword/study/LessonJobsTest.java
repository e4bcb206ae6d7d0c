package jalrotra.remword.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import jalrotra.remword.AppTestSupport;
import jalrotra.remword.R;
import jalrotra.remword.RegisterStore;
import jalrotra.remword.db.LessonBookDb;
import jalrotra.remword.stub.StubServer;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 13: the lesson jobs (home module 0) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LessonJobsTest {

    private StubServer server;
    private Activity app;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        LessonBookDb.getInstance().close();
        LessonBookDb.getInstance().clearSelectedWords();
        AppTestSupport.signUp(RuntimeEnvironment.getApplication(), "lesson" + System.nanoTime(), "pw1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the lesson list, adds book bid through the bookselect page and returns to the list. */
    private LessonBookListActivity addLesson(String bid) throws Exception {
        LessonBookListActivity list = Robolectric.buildActivity(LessonBookListActivity.class).setup().get();
        list.findViewById(R.id.study_list_createButton).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(CreateLessonActivity.class.getName(), started.getComponent().getClassName());
        CreateLessonActivity create = Robolectric.buildActivity(CreateLessonActivity.class, started).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) create.findViewById(R.id.createlesson_webview);
        // The page's form: the user picks the book, the server answers with the onFinish call the page makes.
        String page;
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl() + "&go=1&bid=" + bid).openStream()) {
            page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        Matcher m = Pattern.compile("onFinish\\(\"([^\"]*)\",\"([^\"]*)\",\"([^\"]*)\"\\)").matcher(page);
        assertTrue(page, m.find());
        ((CreateLessonRecaller) shadowOf(web).getJavascriptInterface("remword")).onFinish(m.group(1), m.group(2), m.group(3));
        AppTestSupport.waitFor(create::isFinishing);
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, create.getIntent());
        return list;
    }

    @Test
    public void addsALessonThroughThePageAndBrowsesIt() throws Exception {
        // A book the register record does not list stays hidden.
        LessonBookDb.getInstance().createBook("b2", "other", 0, null, null, null, RuntimeEnvironment.getApplication());
        LessonBookListActivity list = addLesson("b1");
        assertEquals(5, LessonBookDb.getInstance().getBookCount("b1", list));
        assertTrue(RegisterStore.hasBook(list, "b1"));
        ListView lv = (ListView) list.findViewById(R.id.study_list_listview);
        assertEquals(1, lv.getAdapter().getCount());

        shadowOf(lv).performItemClick(0);
        assertEquals("入门词汇一", text(list, R.id.study_detail_bookname));
        assertEquals("学习计划: 0", text(list, R.id.study_detail_plan));
        assertEquals("剩余天数: 0", text(list, R.id.study_detail_remainDay));
        assertEquals("今日已学: 0", text(list, R.id.study_detail_todayLearn));
        assertEquals("上次同步: 尚未进行过同步", text(list, R.id.study_detail_lastsync));
        assertTrue(((RadioButton) list.findViewById(R.id.study_detail_cardRadio)).isChecked());
        list.findViewById(R.id.study_detail_listRadio).performClick();
        assertEquals(1, LessonBookDb.getInstance().getLessonBooks(list).stream()
                .filter(b -> ((jalrotra.remword.db.BookRecord) b).name.equals("b1")).mapToInt(b -> ((jalrotra.remword.db.BookRecord) b).kind).sum());
    }
}
