/*
 * Runs the word-book screens under Robolectric against a StubServer, acting as a user would: it
 * taps views, clicks menu items and dialog buttons, and hands activity results back. Before each
 * test it deletes the word-book database file on external storage and signs up a new user. Books
 * are set up in one of two ways: localBook writes to ReviewDatabase and RegisterStore directly,
 * while createBook goes through the creation page and its JavaScript bridge. Each test then opens
 * the screen under test and checks view text, plus word rows read back through entry. Background
 * work is awaited with AppTestSupport.waitFor, and UI work posted to the main looper is run by
 * idling that looper.
 */
package jalrotra.remword.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ViewFlipper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.os.Environment;
import android.os.Looper;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import jalrotra.remword.AppTestSupport;
import jalrotra.remword.R;
import jalrotra.remword.RegisterStore;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.RemwordService;
import jalrotra.remword.WordEntry;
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
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** Issue 14: the new-word book jobs of home module 1, driven as a user does, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WordBookJobsTest {
    /**
     * Started before each test and stopped after it, so no server outlives its test.
     */
    private StubServer server;
    private Activity app;
    /**
     * JUnit builds a new test instance for every test, so this field is read again each time, but
     * it holds the shared ReviewDatabase instance.
     */
    private final ReviewDatabase db = ReviewDatabase.getInstance();
    private String user;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // The result of delete is ignored, so a missing file is not an error; the path is relative
        // to external storage.
        new File(Environment.getExternalStorageDirectory(), "Remword/NewWordBook.db3").delete();
        app = Robolectric.setupActivity(Activity.class);
        // The nanoTime suffix gives each test its own account, so books a test creates on the
        // server stay out of other tests' sign-ins.
        user = "wb" + System.nanoTime();
        // The sync test later saves a different password for this user to make the server refuse
        // it.
        AppTestSupport.signUp(app, user, "pw1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * floatDictStart 0 opens the manager as from its normal entry; the service-binding test passes
     * 1 instead.
     */
    private WordBookManagerActivity openManager() {
        Intent i = new Intent(app, WordBookManagerActivity.class).putExtra("floatDictStart", 0);
        return Robolectric.buildActivity(WordBookManagerActivity.class, i).setup().get();
    }

    /** Taps "create" and plays the addwords page: the user submits a name, the page calls the app. */
    private String createBook(WordBookManagerActivity manager, String name) throws Exception {
        manager.findViewById(R.id.wbm_createButton).performClick();
        // The create button starts CreateWordBookActivity for a result; the same intent builds
        // that activity and later carries the result back.
        Intent started = shadowOf(manager).getNextStartedActivityForResult().intent;
        ActivityController<CreateWordBookActivity> c = Robolectric.buildActivity(CreateWordBookActivity.class, started).setup();
        ShadowWebView web = shadowOf((WebView) c.get().findViewById(R.id.createlesson_webview));
        // The WebView's loaded URL is kept as the base for the simulated form submission below.
        String url = web.getLastLoadedUrl();
        // A link to another site opens in the browser, not in the WebView with the page's bridge.
        web.getWebViewClient().shouldOverrideUrlLoading(c.get().findViewById(R.id.createlesson_webview), "http://www.example.org/");
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals("http://www.example.org/", shadowOf(c.get()).getNextStartedActivity().getDataString());
        String page;
        // The name is appended without URL encoding, so callers pass plain ASCII names such as
        // Mine and Sync; go=1 makes the fetch act as a submit.
        try (InputStream in = new URL(url + "&name=" + name + "&go=1").openStream()) {
            page = new String(in.readAllBytes(), "UTF-8");
        }
        // The groups capture the onFinish arguments: two word-character strings, then an integer;
        // only the first match is used.
        Matcher m = Pattern.compile("onFinish\\(\"(\\w+)\",\"(\\w+)\",(\\d+)\\)").matcher(page);
        assertTrue(page, m.find());
        CreateNewWordBookRecaller remword = (CreateNewWordBookRecaller) web.getJavascriptInterface("remword");
        // Calls the bridge with the parsed arguments, as the page's script would, and the create
        // activity must then finish with RESULT_OK.
        remword.onFinish(m.group(1), m.group(2), Integer.parseInt(m.group(3)));
        assertTrue(c.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        // Handing the OK result back to the manager is what makes its book list include the new
        // book.
        shadowOf(manager).receiveResult(started, Activity.RESULT_OK, null);
        // The first onFinish argument is the book id that the callers look up.
        return m.group(1);
    }

    @Test
    public void createBookThroughThePageStoresAndRegistersIt() throws Exception {
        WordBookManagerActivity manager = openManager();
        String id = createBook(manager, "Mine");
        // WordInfo reuses its fields for books: the asserts show the name in translation and the
        // capacity, 200, in level.
        WordInfo book = db.getNewWordBookInfo(id, app);
        assertEquals("Mine", book.translation);
        assertEquals(200, book.level);
        assertTrue(RegisterStore.hasWord(app, id));
        assertEquals(1, ((ListView) manager.findViewById(R.id.wbm_booklist)).getAdapter().getCount());
    }

    /** A registered book b1 with the given words, as DataSyncThread and the dictionary bar leave it. */
    private void localBook(String... words) {
        // A database row alone does not list a book; the RegisterStore entry does, which is why b9
        // in the browse test is not shown.
        db.addBook("Local", "b1", 200, 1, app);
        RegisterStore.addWord(app, "b1", "Local", 200);
        db.addWords("b1", new ArrayList<>(Arrays.asList(words)), app);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A linear scan over the book's words that returns null when the word is absent, which the
     * word-viewer test relies on.
     */
    private WordEntry entry(String word) {
        for (Object o : db.getAllNewWords("b1", app)) {
            if (((WordEntry) o).word.equals(word)) {
                return (WordEntry) o;
            }
        }
        return null;
    }

    @Test
    public void browseListsRegisteredBooksWithDetailAndMode() throws Exception {
        localBook("apple", "book");
        db.addBook("Stray", "b9", 200, 2, app);
        WordBookManagerActivity manager = openManager();
        ListView list = (ListView) manager.findViewById(R.id.wbm_booklist);
        // One row, not two, because b9 exists only in the database and was never registered.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertEquals("Local", text(manager, R.id.review_detail_bookname));
        assertEquals("生词容量: 200", text(manager, R.id.review_detail_capacity));
        assertEquals("当前生词: 2", text(manager, R.id.review_detail_current));
        assertEquals("需要复习: 2", text(manager, R.id.review_detail_need));
        assertEquals("上次同步: 2000-1-1 00:00:00", text(manager, R.id.review_detail_lastsync));
        // The list radio stores the review mode in the book's count field, which becomes 1 for
        // list mode.
        manager.findViewById(R.id.review_detail_listRadio).performClick();
        assertEquals(1, db.getNewWordBookInfo("b1", app).count);
        // In list mode the review button opens the list review.
        manager.findViewById(R.id.review_bookdetail_reviewbutton).performClick();
        assertEquals(ListReviewActivity.class.getName(),
                shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void syncSendsUpBringsDownResetsAndAsksLoginAgain() throws Exception {
        WordBookManagerActivity manager = openManager();
        String id = createBook(manager, "Sync");
        // Words added after creation are newer than the book's last sync, so the first sync sends
        // them up.
        db.addWords(id, new ArrayList<>(Arrays.asList("apple", "book")), app);
        manager.findViewById(R.id.review_list_syncButton).performClick();
        AppTestSupport.waitFor(() -> !manager.progressDialog.isShowing());
        // The app sends words changed after its last sync's second (LastLearnDate > LastSyncTime): edit in a later second.
        String synced = db.getNewWordBookInfo(id, app).pronunciation;
        AppTestSupport.waitFor(() -> new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()).compareTo(synced) > 0);
        // Another device's state: "book" gone here without a delete record, "water" added.
        db.deleteWord(id, "book", app);
        // Removing the delete record makes book look simply absent here, so the server's copy
        // comes back: apple, book and water give 3.
        db.deleteDeletedWords(id, app);
        db.addWord(id, "water", app);
        manager.findViewById(R.id.review_list_syncButton).performClick();
        AppTestSupport.waitFor(() -> db.getAllWordsCount(id, app) == 3 && !manager.progressDialog.isShowing());
        assertEquals("当前生词: 3", text(manager, R.id.review_detail_current));
        assertTrue(text(manager, R.id.review_detail_lastsync).startsWith("上次同步: 20"));

        // With a wrong saved password the server refuses the sync, so the test waits for the
        // failure dialog and then for the login prompt that its button opens.
        RemwordHelper.saveCredentials(app, user, "wrong");
        manager.findViewById(R.id.review_list_syncButton).performClick();
        AppTestSupport.waitFor(() -> "同步失败".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertTrue(!manager.progressDialog.isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the posted work that shows the login dialog asserted next.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入用户名和密码，如果没有先请注册", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void aListOfMoreThanAHundredBooksShowsItsLastRow() throws Exception {
        // n runs from 0 to 100 inclusive, which makes 101 books, so index 100 is the last row; n
        // is also each book's sort value.
        for (int n = 0; n <= 100; n++) {
            db.addBook("B" + n, "b" + n, 200, n, app);
            RegisterStore.addWord(app, "b" + n, "B" + n, 200);
        }
        ListView list = (ListView) openManager().findViewById(R.id.wbm_booklist);
        // Asking the adapter directly for position 100 checks that a row past the hundredth can be
        // built.
        View row = list.getAdapter().getView(100, null, list);
        assertEquals("B100", ((TextView) row.findViewById(R.id.review_bookitem_name)).getText().toString());
    }

    @Test
    public void managerOpenedFromTheFloatingDictionaryUnbindsTheServiceWhenClosed() {
        // A real service is created and its binder registered, so the activity's bindService
        // connects to it.
        RemwordService service = Robolectric.buildService(RemwordService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, RemwordService.class), service.onBind(null));
        Intent i = new Intent(app, WordBookManagerActivity.class).putExtra("floatDictStart", 1);
        ActivityController<WordBookManagerActivity> c = Robolectric.buildActivity(WordBookManagerActivity.class, i).setup();
        // The connection callback that sets boundService is delivered when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.get().boundService != null);
        // Counting the connections before and after destroy shows that closing the activity
        // unbinds exactly one.
        int bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();
        c.pause().stop().destroy();
        assertEquals(bound - 1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    private ReviewActivity openReview() {
        Intent i = new Intent(app, ReviewActivity.class).putExtra("bookid", "b1").putExtra("position", 0);
        return Robolectric.buildActivity(ReviewActivity.class, i).setup().get();
    }

    /** Robolectric's ViewFlipper skips its animations: the test draws the flip's frames to its end. */
    private static void endFlip(View v) {
        // Each flipper's in-animation is reset to start at 0, then sampled at 0 and at 100000 ms,
        // far past its length, so it reaches its end state.
        if (v instanceof ViewFlipper) {
            Animation a = ((ViewFlipper) v).getInAnimation();
            a.reset();
            a.setStartTime(0);
            a.getTransformation(0, new Transformation());
            a.getTransformation(100000, new Transformation());
        }
        // Recursing into every child finishes any flipper at any depth of the view tree.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            endFlip(((ViewGroup) v).getChildAt(i));
        }
    }

    @Test
    public void cardReviewGradesEachWordAndEndsWithTheCompletionDialog() throws Exception {
        localBook("apple", "book");
        ReviewActivity review = openReview();
        // Neither word is in the local dictionary: each is fetched online before its judge panel shows.
        AppTestSupport.waitFor(() -> review.quickJudgePanel.getVisibility() == View.VISIBLE && review.nextWord != null);
        // The first word shown is not fixed, so it is read from the activity rather than assumed.
        String first = review.displayedWord.word;
        long t = System.currentTimeMillis();
        // Remember raises the level to 2 and schedules the next review 30 * 60000 = 1,800,000 ms,
        // or thirty minutes, after the tap, within 5000 ms of slack.
        review.findViewById(R.id.rememberButton).performClick();
        AppTestSupport.waitFor(() -> entry(first).level == 2);
        assertTrue(Math.abs(entry(first).nextReviewDate.getTime() - t - 30 * 60000L) < 5000);
        // bookFinished is true once the last word is on screen, so this second card is the final
        // one.
        AppTestSupport.waitFor(() -> review.quickJudgePanel.getVisibility() == View.VISIBLE && review.bookFinished);
        String second = review.displayedWord.word;
        assertTrue(!second.equals(first));
        // The flip that brought in the second card is driven to its end before the forget tap.
        endFlip(review.getWindow().getDecorView());
        review.findViewById(R.id.forgetButton).performClick();
        // Forget sets the level to 0 and still moves the next review date past t.
        AppTestSupport.waitFor(() -> entry(second).nextReviewDate.getTime() > t);
        assertEquals(0, entry(second).level);
        assertEquals("本次单词复习任务已经完成！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(review.isFinishing());
        // The result intent names the reviewed book so the caller can refresh it.
        assertEquals("b1", shadowOf(review).getResultIntent().getStringExtra("bookid"));
    }

    @Test
    public void cardReviewMenusSetModesAndDeleteTheWord() throws Exception {
        localBook("apple");
        ReviewActivity review = openReview();
        AppTestSupport.waitFor(() -> review.quickJudgePanel.getVisibility() == View.VISIBLE);
        // onCreateOptionsMenu fills the RoboMenu, and its items are then reached by index in the
        // order they were added.
        RoboMenu menu = new RoboMenu(review);
        review.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.getItem(0)).click();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Choice 3 of the first menu's dialog turns on smartMode once it is confirmed.
        shadowOf(d).clickOnItem(3);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(review.smartMode);
        ((RoboMenuItem) menu.getItem(1)).click();
        d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(0);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, review.speakMode);
        ((RoboMenuItem) menu.getItem(2)).click();
        // Choice 1 of the third menu's dialog swaps the panels straight away, with no confirm
        // button.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(View.VISIBLE, review.advancePanel.getVisibility());
        assertEquals(View.GONE, review.normalPanel.getVisibility());
        ((RoboMenuItem) menu.getItem(3)).click();
        // Confirming the fourth menu item deletes the book's only word, and the review closes when
        // nothing is left.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, db.getAllWordsCount("b1", app));
        assertTrue(review.isFinishing());
    }

    /**
     * Confirms the latest dialog, then runs whatever that posted to the main looper.
     */
    private static void clickDialogButton() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listReviewMarksAPageForgottenOrReviewed() throws Exception {
        localBook("apple", "book", "water");
        // With a page size of 2, the three words span two pages.
        db.updatePageSize("b1", 2, app);
        Intent i = new Intent(app, ListReviewActivity.class).putExtra("bookid", "b1").putExtra("position", 0);
        ListReviewActivity list = Robolectric.buildActivity(ListReviewActivity.class, i).setup().get();
        assertEquals(2, list.listView.getAdapter().getCount());
        // populateItems lays out the rows so getChildAt returns them.
        shadowOf(list.listView).populateItems();
        // The checked row counts as forgotten and goes to level 0; the unchecked one counts as
        // reviewed and goes to level 1.
        list.listView.getChildAt(0).findViewById(R.id.lr_item_checkbox).performClick();
        String forgotten = list.adapter.getWord(0).word, reviewed = list.adapter.getWord(1).word;
        list.findViewById(R.id.lr_forget).performClick();
        clickDialogButton();
        assertEquals(0, entry(forgotten).level);
        assertEquals(1, entry(reviewed).level);
        // The next page holds the word left and, at level 0, the forgotten one.
        assertEquals(2, list.listView.getAdapter().getCount());
        list.findViewById(R.id.lr_forget).performClick();
        clickDialogButton();
        // Forgetting on the last page ends the review with the all-done dialog.
        assertEquals("您的生词已经全部复习完毕！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        clickDialogButton();
        assertTrue(list.isFinishing());
    }

    @Test
    public void listReviewKeepsChecksOnTheirWordsAfterADelete() throws Exception {
        // The default page size shows all three words on one page.
        localBook("apple", "book", "water");
        Intent i = new Intent(app, ListReviewActivity.class).putExtra("bookid", "b1").putExtra("position", 0);
        ListReviewActivity list = Robolectric.buildActivity(ListReviewActivity.class, i).setup().get();
        shadowOf(list.listView).populateItems();
        list.listView.getChildAt(2).findViewById(R.id.lr_item_checkbox).performClick();
        String checked = list.adapter.getWord(2).word;
        // An ACTION_UP touch opens row 1, and the rows are laid out again so its delete button
        // exists.
        list.listView.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(list.listView).populateItems();
        list.listView.getChildAt(1).findViewById(R.id.lr_item_selected_delete).performClick();
        clickDialogButton();
        list.findViewById(R.id.lr_forget).performClick();
        clickDialogButton();
        // After row 1 is deleted, the check must still belong to the word first at index 2, so
        // forgetting it sets that word to level 0.
        assertEquals(0, entry(checked).level);
    }

    @Test
    public void wordViewerDeletesTheUnknownWordItQueriedAfterAFlip() throws Exception {
        localBook("zzqx", "apple");
        Intent i = new Intent(app, WordViewActivity.class).putExtra("bookid", "b1")
                .putExtra("words", new String[] {"zzqx", "apple"}).putExtra("position", 0);
        synchronized (server) { // the stand-in answers the lookup only after the user has flipped on
            WordViewActivity view = Robolectric.buildActivity(WordViewActivity.class, i).setup().get();
            view.findViewById(R.id.wordview_button_next).performClick();
        }
        // Once the user has flipped past it, the word whose lookup fails is removed, leaving only
        // apple.
        AppTestSupport.waitFor(() -> db.getAllWordsCount("b1", app) == 1);
        assertTrue(entry("zzqx") == null && entry("apple") != null);
    }

    @Test
    public void wordViewerSwipesPlaysScoresForgetsAndDeletesToTheLastWord() throws Exception {
        localBook("apple", "book");
        Intent i = new Intent(app, WordViewActivity.class).putExtra("bookid", "b1")
                .putExtra("words", new String[] {"apple", "book"}).putExtra("position", 0);
        WordViewActivity view = Robolectric.buildActivity(WordViewActivity.class, i).setup().get();
        // The word is not in the local dictionary: it is looked up online and cached.
        AppTestSupport.waitFor(() -> jalrotra.remword.db.CacheManager.getInstance().getWord("apple", app) != null);
        view.playButton.performClick();
        // The play button toggles the playing flag on each tap.
        assertTrue(view.playing);
        view.playButton.performClick();
        assertTrue(!view.playing);
        view.findViewById(R.id.wordview_button_next).performClick();
        assertEquals(1, view.position);

        // The mic starts speech recognition for a result with request code 115.
        view.findViewById(R.id.wordview_micButton).performClick();
        ShadowActivity.IntentForResult speech = shadowOf(view).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
        assertEquals(115, speech.requestCode);
        // The candidates look and book give a score of 9, and the dialog names look, the first
        // candidate, as the closest.
        shadowOf(view).receiveResult(speech.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("look", "book"))));
        assertEquals("口语分数：9分\n和你的读音最接近的单词是：look",
                ((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());

        RoboMenu menu = new RoboMenu(view);
        view.onCreateOptionsMenu(menu);
        long t = System.currentTimeMillis();
        ((RoboMenuItem) menu.getItem(3)).click();
        clickDialogButton();
        assertEquals(0, entry("book").level);
        assertTrue(entry("book").nextReviewDate.getTime() > t);
        // Deleting the last word steps back to the one before it; deleting that one closes the viewer.
        ((RoboMenuItem) menu.getItem(2)).click();
        clickDialogButton();
        // The viewer's words array shrinks with each delete.
        assertEquals(Arrays.asList("apple"), Arrays.asList(view.words));
        ((RoboMenuItem) menu.getItem(2)).click();
        clickDialogButton();
        assertEquals(0, db.getAllWordsCount("b1", app));
        assertTrue(view.isFinishing());
    }

    /**
     * Reads visibleWords only up to the adapter's count, so the result lists what the current
     * filter and sort show, in order.
     */
    private static ArrayList<String> shown(NewWordManangerActivity m) {
        ArrayList<String> words = new ArrayList<>();
        for (int i = 0; i < m.wordListView.getAdapter().getCount(); i++) {
            words.add(((WordEntry) m.wordAdapter.visibleWords.get(i)).word);
        }
        return words;
    }

    @Test
    public void manageWordsFiltersSortsForgetsAndDeletes() throws Exception {
        localBook("water", "book", "apple");
        // Giving book level 5 sets it apart from the others, so the first sort puts it last of
        // three.
        db.updateReviewSchedule(app, "b1", db.getWordRecord("b1", "book", app), 5);
        Intent i = new Intent(app, NewWordManangerActivity.class).putExtra("bookid", "b1");
        NewWordManangerActivity m = Robolectric.buildActivity(NewWordManangerActivity.class, i).setup().get();
        // Filtering on ap leaves only apple; clearing the box brings all three back.
        m.filterBox.setText("ap");
        assertEquals(Arrays.asList("apple"), shown(m));
        m.filterBox.setText("");
        RoboMenu menu = new RoboMenu(m);
        m.onPrepareOptionsMenu(menu);
        ((RoboMenuItem) menu.getItem(0)).click();
        assertEquals("book", shown(m).get(2));
        ((RoboMenuItem) menu.getItem(2)).click();
        assertEquals(3, shown(m).size());
        ((RoboMenuItem) menu.getItem(1)).click();
        assertEquals(Arrays.asList("apple", "book", "water"), shown(m));
        // Tapping a row opens it with its forget and delete buttons.
        shadowOf(m.wordListView).populateItems();
        // This tap opens row 1, book, showing its forget and delete buttons.
        m.wordListView.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(m.wordListView).populateItems();
        m.wordListView.getChildAt(1).findViewById(R.id.nwi_item_selected_forget).performClick();
        clickDialogButton();
        assertEquals(0, entry("book").level);
        m.wordListView.getChildAt(1).findViewById(R.id.nwi_item_selected_delete).performClick();
        clickDialogButton();
        // Delete removes the word from both the list and the database, leaving 2.
        assertEquals(2, shown(m).size());
        assertTrue(!shown(m).contains("book"));
        assertEquals(2, db.getAllWordsCount("b1", app));
    }

    @Test
    public void bookSettingsChangePositionPageSizeSyncDefaultAndDelete() throws Exception {
        localBook("apple");
        db.addBook("Second", "b2", 200, 2, app);
        RegisterStore.addWord(app, "b2", "Second", 200);
        Intent i = new Intent(app, NewBookSetupActivity.class).putExtra("bookid", "b1");
        NewBookSetupActivity setup = Robolectric.buildActivity(NewBookSetupActivity.class, i).setup().get();
        // The preference rows in order: position, page size, the marked toggle, the default book
        // and delete.
        ListView prefs = setup.getListView();
        shadowOf(prefs).performItemClick(0);
        setup.inputBox.setText("5");
        clickDialogButton();
        // The position is stored in the book's id field and the page size in score, as these
        // asserts show.
        assertEquals(5, db.getNewWordBookInfo("b1", app).id);
        shadowOf(prefs).performItemClick(1);
        setup.inputBox.setText("30");
        clickDialogButton();
        assertEquals(30, db.getNewWordBookInfo("b1", app).score);
        shadowOf(prefs).performItemClick(2);
        assertTrue(db.getNewWordBookInfo("b1", app).marked);
        shadowOf(prefs).performItemClick(3);
        assertEquals("b1", PreferenceManager.getDefaultSharedPreferences(app).getString("remword_defaultNewWordBook", ""));
        shadowOf(prefs).performItemClick(4);
        clickDialogButton();
        // Deleting b1 leaves only b2 and closes the settings screen.
        assertEquals(1, db.getBookList(app).size());
        assertTrue(setup.isFinishing());
    }
}
