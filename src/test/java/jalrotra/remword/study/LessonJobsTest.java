package jalrotra.remword.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;
import android.widget.RadioButton;
import android.widget.TextView;
import jalrotra.remword.AppTestSupport;
import jalrotra.remword.R;
import jalrotra.remword.RegisterStore;
import jalrotra.remword.db.LessonBookDb;
import jalrotra.remword.db.CacheManager;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.db.SoundCache;
import jalrotra.remword.WordInfo;
import jalrotra.remword.db.ReviewDatabase;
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
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 13: the lesson jobs (home module 0) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LessonJobsTest {

    private StubServer server;
    private Activity app;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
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
        String url = shadowOf(web).getLastLoadedUrl();
        // A link to another site opens in the browser, not in the WebView with the page's bridge.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.org/");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("http://www.example.org/", shadowOf(create).getNextStartedActivity().getDataString());
        String page = fetch(url + "&go=1&bid=" + bid);
        Matcher m = Pattern.compile("onFinish\\(\"([^\"]*)\",\"([^\"]*)\",\"([^\"]*)\"\\)").matcher(page);
        assertTrue(page, m.find());
        CreateLessonRecaller remword = (CreateLessonRecaller) shadowOf(web).getJavascriptInterface("remword");
        onBridge(() -> remword.onMessageShow("提示", "请选择课本"));
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "请选择课本".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        onBridge(() -> remword.onFinish(m.group(1), m.group(2), m.group(3)));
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
                .filter(b -> ((jalrotra.remword.db.BookRecord) b).bookId.equals("b1")).mapToInt(b -> ((jalrotra.remword.db.BookRecord) b).memoMode).sum());
    }

    /** Calls the page's bridge as the WebView does: on a thread of its own, not the UI thread. */
    private static void onBridge(Runnable call) throws InterruptedException {
        Thread bridge = new Thread(call);
        bridge.start();
        bridge.join();
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Creates a new-word book on the stand-in through its page and lets the app's auth bring it in. */
    private String newWordBook(Activity a) throws Exception {
        fetch(RemwordHelper.serverUrl + "addwords_html.php?go=1&name=nb" + RemwordHelper.credentialsQueryString(a));
        RegisterStore.syncing = false;
        RegisterStore.submitRegister(a, null, true);
        AppTestSupport.waitFor(() -> ReviewDatabase.getInstance().getBookList(a).size() == 1);
        return ((WordInfo) ReviewDatabase.getInstance().getBookList(a).get(0)).word;
    }

    /** Selects the list's first book and presses start; returns the study screen it opens. */
    private Intent start(LessonBookListActivity list) {
        shadowOf((ListView) list.findViewById(R.id.study_list_listview)).performItemClick(0);
        list.findViewById(R.id.study_list_startButton).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    private static String shownWord(StudyActivity s) {
        View page = ((ViewFlipper) s.findViewById(R.id.flippresenter_container)).getCurrentView();
        return ((TextView) page.findViewById(R.id.PresenterWord)).getText().toString();
    }

    @Test
    public void studiesInCardMode() throws Exception {
        LessonBookListActivity list = addLesson("b1");
        String nb = newWordBook(list);
        Intent intent = start(list);
        assertEquals(StudyActivity.class.getName(), intent.getComponent().getClassName());
        StudyActivity s = Robolectric.buildActivity(StudyActivity.class, intent).setup().get();
        View panel = s.findViewById(R.id.study_button_panel);
        // No word is cached: the explanation comes online, the pronunciation plays (speak mode 1).
        AppTestSupport.waitFor(() -> panel.getVisibility() == View.VISIBLE && "apple".equals(shownWord(s)));
        assertNotNull(CacheManager.getInstance().getWord("apple", s));
        String mp3 = CacheManager.getInstance().getWord("apple", s).getPronMp3Id(0);
        AppTestSupport.waitFor(() -> SoundCache.getInstance().getSound(mp3, s) != null);

        // Mark known: the word is learnt, the next one shows.
        s.findViewById(R.id.study_button_notneedreview).performClick();
        AppTestSupport.waitFor(() -> panel.getVisibility() == View.VISIBLE && "book".equals(shownWord(s))
                && LessonBookDb.getInstance().getBookLearntCount("b1", s) == 1);
        // One page back, then forward again.
        s.findViewById(R.id.study_button_previous).performClick();
        assertEquals("apple", shownWord(s));
        s.findViewById(R.id.study_button_notneedreview).performClick();
        assertEquals("book", shownWord(s));

        // Add to the new-word book, then refused once the book is full.
        s.findViewById(R.id.study_button_addtonewbook).performClick();
        AppTestSupport.waitFor(() -> ReviewDatabase.getInstance().getAllWordsCount(nb, s) == 1
                && panel.getVisibility() == View.VISIBLE && "water".equals(shownWord(s)));
        RegisterStore.updateWord(s, nb, "nb", 1);
        s.findViewById(R.id.study_button_addtonewbook).performClick();
        assertEquals("生词本已满，无法添加生词！", ShadowToast.getTextOfLatestToast());
        AppTestSupport.waitFor(() -> LessonBookDb.getInstance().getBookLearntCount("b1", s) == 3);
        assertEquals(1, ReviewDatabase.getInstance().getAllWordsCount(nb, s));

        AppTestSupport.waitFor(() -> panel.getVisibility() == View.VISIBLE && "house".equals(shownWord(s)));

        // The voice setting "no automatic pronunciation": the next word plays nothing.
        RoboMenu menu = new RoboMenu(s);
        s.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.getItem(1)).click();
        AlertDialog voice = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(voice).clickOnItem(0);
        voice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        s.findViewById(R.id.study_button_notneedreview).performClick();
        AppTestSupport.waitFor(() -> panel.getVisibility() == View.VISIBLE && "tree".equals(shownWord(s)));
        Thread.sleep(1500);
        assertNull(SoundCache.getInstance().getSound(CacheManager.getInstance().getWord("tree", s).getPronMp3Id(0), s));
    }

    @Test
    public void startsAfterSyncOnlyByTheBooksOwnAutoSync() throws Exception {
        LessonBookListActivity list = addLesson("b1");
        // Another book's setup screen left its tick in the shared preference; b1's own setting is off.
        PreferenceManager.getDefaultSharedPreferences(list).edit().putBoolean("lessonbooksetting_AutoSync", true).commit();
        assertNotNull(start(list));
        LessonBookDb.getInstance().updateAutoSync("b1", 1, list);
        list.onActivityResult(0, Activity.RESULT_CANCELED, null);
        assertNull(start(list));
        AppTestSupport.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
    }

    @Test
    public void studiesInListMode() throws Exception {
        LessonBookListActivity list = addLesson("b2");
        String nb = newWordBook(list);
        shadowOf((ListView) list.findViewById(R.id.study_list_listview)).performItemClick(0);
        list.findViewById(R.id.study_detail_listRadio).performClick();
        Intent intent = start(list);
        assertEquals(ListStudyActivity.class.getName(), intent.getComponent().getClassName());
        ListStudyActivity s = Robolectric.buildActivity(ListStudyActivity.class, intent).setup().get();
        ListView lv = (ListView) s.findViewById(R.id.lr_list);
        assertEquals(5, lv.getAdapter().getCount());

        // Touching a word opens its row; explanation, picture and sound are fetched on the way.
        lv.getAdapter().getView(0, null, lv).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AppTestSupport.waitFor(() -> {
            View row = lv.getAdapter().getView(0, null, lv);
            return row.findViewById(R.id.lr_item_selected_def).getVisibility() == View.VISIBLE
                    && row.findViewById(R.id.lr_item_selected_image).getVisibility() == View.VISIBLE
                    && s.adapter.soundCache.containsKey("run");
        });
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("run", ((TextView) row.findViewById(R.id.lr_item_selected_wordName)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.lr_item_selected_def)).getText().length() > 5);

        // Check "happy", add the checked words: the page is learnt, the checked word goes to the book.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.lr_item_checkbox).performClick();
        s.findViewById(R.id.lr_forget).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> LessonBookDb.getInstance().getBookLearntCount("b2", s) == 5);
        assertEquals(1, ReviewDatabase.getInstance().getAllWordsCount(nb, s));
    }

    @Test
    public void syncsProgressAndAsksAgainForARefusedLogin() throws Exception {
        LessonBookListActivity list = addLesson("b1");
        LessonBookDb db = LessonBookDb.getInstance();
        db.setWordToLearnt("b1", "apple", list);
        shadowOf((ListView) list.findViewById(R.id.study_list_listview)).performItemClick(0);
        list.findViewById(R.id.study_list_syncButton).performClick();
        AppTestSupport.waitFor(() -> db.getLastSyncTime("b1", list) != null);
        // The server keeps the upload: a restarted book gets the word back on the next sync.
        db.setBookAllUnlearnt("b1", list);
        list.findViewById(R.id.study_list_syncButton).performClick();
        AppTestSupport.waitFor(() -> db.getBookLearntCount("b1", list) == 1);

        PreferenceManager.getDefaultSharedPreferences(list).edit().putString("remword_password", "wrong").commit();
        list.findViewById(R.id.study_list_syncButton).performClick();
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "同步所需要的用户名或密码不正确，请重新输入".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        AlertDialog refused = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestDialog() != refused && ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void changesTheLessonSettings() throws Exception {
        LessonBookListActivity list = addLesson("b1");
        LessonBookDb db = LessonBookDb.getInstance();
        shadowOf((ListView) list.findViewById(R.id.study_list_listview)).performItemClick(0);
        list.findViewById(R.id.study_list_setupButton).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        LessonBookSetupActivity setup = Robolectric.buildActivity(LessonBookSetupActivity.class, intent).setup().get();
        String[][] inputs = { { "lessonbooksetting_StudyPlan", "2" }, { "lessonbooksetting_Position", "3" },
                { "newwordbooksetting_listStudyPageSize", "4" } };
        for (String[] in : inputs) {
            setup.onPreferenceTreeClick(null, setup.findPreference(in[0]));
            setup.inputEdit.setText(in[1]);
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        jalrotra.remword.db.BookRecord bk = db.getLessonBook("b1", setup);
        assertEquals(2, bk.plan);
        assertEquals(3, bk.position);
        assertEquals(4, db.getPageSize("b1", setup));
        setup.findPreference("lessonbooksetting_AutoSync").getOnPreferenceChangeListener()
                .onPreferenceChange(setup.findPreference("lessonbooksetting_AutoSync"), true);
        setup.findPreference("lessonbooksetting_Random").getOnPreferenceChangeListener()
                .onPreferenceChange(setup.findPreference("lessonbooksetting_Random"), true);
        bk = db.getLessonBook("b1", setup);
        assertEquals(1, bk.autoSync);
        assertEquals(1, bk.randomLearn);

        db.setWordToLearnt("b1", "apple", setup);
        setup.onPreferenceTreeClick(null, setup.findPreference("lessonbooksetting_Restart"));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, db.getBookLearntCount("b1", setup));
        setup.onPreferenceTreeClick(null, setup.findPreference("lessonbooksetting_DeleteBook"));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!db.existBook("b1", setup) && setup.isFinishing());
        shadowOf(list).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, ((ListView) list.findViewById(R.id.study_list_listview)).getAdapter().getCount());
    }

    @Test
    public void createsABookFromTheCatalog() throws Exception {
        LessonBookListActivity list = Robolectric.buildActivity(LessonBookListActivity.class).setup().get();
        shadowOf(list).clickMenuItem(0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        SelectBookActivity select = Robolectric.buildActivity(SelectBookActivity.class, intent).setup().get();
        AppTestSupport.waitFor(() -> select.groupList.getAdapter() != null);
        View group = select.groupList.getAdapter().getView(0, null, select.groupList);
        assertEquals("入门", ((TextView) group.findViewById(R.id.lbg_item_name)).getText().toString());
        group.performClick();
        View book = select.bookList.getAdapter().getView(1, null, select.bookList);
        assertEquals("入门词汇二", ((TextView) book.findViewById(R.id.bookNameTextView)).getText().toString());
        book.performClick();
        AppTestSupport.waitFor(select::isFinishing);
        assertEquals(5, LessonBookDb.getInstance().getBookCount("b2", select));
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, select.getIntent());
        assertEquals(1, ((ListView) list.findViewById(R.id.study_list_listview)).getAdapter().getCount());
    }
}
