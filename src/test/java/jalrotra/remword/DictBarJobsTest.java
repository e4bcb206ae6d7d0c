/*
 * Drives the dictionary bar end to end inside a NumberListenActivity built by Robolectric, with a
 * fresh StubServer for each test from AppTestSupport.startServer. Each test types into the bar's
 * text box, presses search or Enter, and waits with AppTestSupport.waitFor until background
 * results posted to the main looper reach the views. Tests cover the lookup modes set by
 * remword_autoNetworkSearch, explanation tabs, sound playback, user data, restored state, speech
 * input, adding words to books, saving sentences and choosing a word's picture. Several tests stop
 * the server partway through to show which data then comes from local caches, and restart it
 * before going online again.
 */
package jalrotra.remword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import jalrotra.remword.db.ExplainCache;
import jalrotra.remword.db.ReviewDatabase;
import jalrotra.remword.db.SentSoundDb;
import jalrotra.remword.db.SentenceDb;
import jalrotra.remword.db.SoundCache;
import jalrotra.remword.db.UserDictDb;
import jalrotra.remword.stub.StubServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

/** Issue 11: the dictionary bar's jobs, driven on a screen that has the bar (NumberListenActivity). */
@RunWith(RobolectricTestRunner.class)
public class DictBarJobsTest {

    /**
     * A field rather than a local because tests replace it with a new instance after stopping it,
     * and tearDown must stop whichever one is live.
     */
    private StubServer server;
    /**
     * Reassigned in the book test after the books exist, so that a newly built screen loads them.
     */
    private NumberListenActivity activity;

    @Before
    public void setUp() throws Exception {
        // Must run before the activity is built: it closes the shared database handles, reruns the
        // application's onCreate and sets RemwordHelper.serverUrl, so the screen starts on fresh
        // databases and the new server.
        server = AppTestSupport.startServer();
        activity = Robolectric.buildActivity(NumberListenActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Values as the tests use them: "0" never goes online (cache only, toast for an unknown word),
     * "1" looks up online, and "2" first asks with a dialog.
     */
    private void mode(String mode) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("remword_autoNetworkSearch", mode).commit();
    }

    private TextView text(int id) {
        return (TextView) activity.findViewById(id);
    }

    /** Types the word and presses the search button (enter = false) or the Enter key. */
    private void search(String word, boolean enter) {
        AutoCompleteTextView box = (AutoCompleteTextView) activity.findViewById(R.id.dictbar_dict_textbox);
        box.setText(word);
        if (enter) {
            // Both the down and the up event are dispatched, so the box sees a complete key press
            // whichever action its listener handles.
            box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        } else {
            activity.findViewById(R.id.dictbar_searchButton).performClick();
        }
    }

    private void lookUp(String word) throws Exception {
        // Forces online mode "1" and waits on PresenterWord, the field that shows the found word.
        // A caller looking up the same word twice must clear that text first, or the wait passes
        // at once.
        mode("1");
        search(word, false);
        AppTestSupport.waitFor(() -> word.equals(text(R.id.PresenterWord).getText().toString()));
    }

    @Test
    public void looksUpOnlineThenFromTheCacheByTheSetting() throws Exception {
        // Reset so that the null check sees only dialogs from this search: an empty word must open
        // no dialog and must leave the panel hidden.
        ShadowAlertDialog.reset();
        search("", false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.findViewById(R.id.dictbar_dict_panel).getVisibility() != View.VISIBLE);

        lookUp("apple");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dictbar_dict_panel).getVisibility());
        // The picture fetched on this first lookup shows on the explanation image.
        ImageView picture = (ImageView) activity.findViewById(R.id.presenter_explain_image);
        // The picture arrives after the word is shown, so the test waits until the drawable
        // actually holds a bitmap.
        AppTestSupport.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap() != null);
        assertTrue(text(R.id.PresenterPron1).getText().length() > 0);
        assertTrue(text(R.id.presenter_explain_text).getText().length() > 0);
        assertTrue(((RatingBar) activity.findViewById(R.id.presenter_freq_ratingbar)).getRating() > 0);

        // Unknown word: the server's own answer in the app's dialog.
        ShadowAlertDialog.reset();
        search("zzqx", true);
        // While the request runs, a ProgressDialog is the latest dialog; waiting past it reaches
        // the alert with the server's answer, which must quote the searched word.
        AppTestSupport.waitFor(() -> dialog() != null && !(dialog() instanceof android.app.ProgressDialog));
        assertTrue(((TextView) dialog().findViewById(android.R.id.message))
                .getText().toString().contains("zzqx"));
        ShadowAlertDialog.reset();
        // A word containing '&' must come back unchanged in the server's answer.
        search("AT&T", true);
        AppTestSupport.waitFor(() -> dialog() != null && !(dialog() instanceof android.app.ProgressDialog));
        assertTrue(((TextView) dialog().findViewById(android.R.id.message))
                .getText().toString().contains("AT&T"));

        // Offline, "never": apple still comes from the cache, an unknown word gets the toast.
        server.stop();
        // With the server stopped and mode "0", an unknown word gets the toast, while apple must
        // still come from the cache that the first lookup filled.
        mode("0");
        search("zzqx", false);
        assertEquals("本地词库无查询结果", ShadowToast.getTextOfLatestToast());
        // Cleared so that the next assertion cannot pass on the apple already shown.
        text(R.id.PresenterWord).setText("");
        search("apple", true);
        assertEquals("apple", text(R.id.PresenterWord).getText().toString());

        // "ask": the question, and its OK goes online.
        ShadowAlertDialog.reset();
        mode("2");
        search("house", false);
        // In mode "2" the search only opens the question; the server is restarted before OK so the
        // online lookup that OK triggers can succeed.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        server = AppTestSupport.startServer();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> "house".equals(text(R.id.PresenterWord).getText().toString()));

        // History: the last words looked up, newest first.
        activity.findViewById(R.id.dictbar_historyButton).performClick();
        // The history button puts the newest looked-up word back into the box, and house was the
        // last one looked up.
        assertEquals("house", ((AutoCompleteTextView) activity.findViewById(R.id.dictbar_dict_textbox)).getText().toString());
    }

    private ViewGroup panel(int id) {
        return (ViewGroup) activity.findViewById(id);
    }

    private String box() {
        return ((AutoCompleteTextView) activity.findViewById(R.id.dictbar_dict_textbox)).getText().toString();
    }

    @Test
    public void explanationTabsAndMoreShowTheirEntriesAndTappedWordsAreSearched() throws Exception {
        // The child counts asserted below follow the StubServer's entry for book: two synonyms,
        // two neighbours and one phrase.
        lookUp("book");
        activity.findViewById(R.id.presenter_tab_synonym).performClick();
        assertEquals(View.VISIBLE, panel(R.id.presenter_synonym_panel).getVisibility());
        assertEquals(2, panel(R.id.presenter_synonym_panel).getChildCount());
        // Tapping a synonym copies it into the search box without searching; switching tabs hides
        // the panel of the previous tab.
        panel(R.id.presenter_synonym_panel).getChildAt(0).performClick();
        assertEquals("volume", box());
        activity.findViewById(R.id.presenter_tab_neighbor).performClick();
        assertEquals(View.GONE, panel(R.id.presenter_synonym_panel).getVisibility());
        assertEquals(2, panel(R.id.presenter_neighbor_panel).getChildCount());
        activity.findViewById(R.id.presenter_tab_explain).performClick();
        assertEquals(View.VISIBLE, panel(R.id.presenter_explain_panel).getVisibility());

        // "more": the extended meanings come from queryfield t=extend, the sentences tab first.
        activity.findViewById(R.id.presenter_moreButton).performClick();
        // The extended meanings are fetched in the background, so the test waits for the panel,
        // which opens on the sentences tab.
        AppTestSupport.waitFor(() -> panel(R.id.presenter_extend_panel).getVisibility() == View.VISIBLE);
        assertTrue(panel(R.id.presenter_sentence_panel).getChildCount() > 0);
        activity.findViewById(R.id.presenter_tab_shuangjie).performClick();
        assertTrue(panel(R.id.presenter_shuangjie_panel).getChildCount() > 0);
        assertEquals(View.GONE, panel(R.id.presenter_sentence_panel).getVisibility());
        activity.findViewById(R.id.presenter_tab_phrase).performClick();
        assertEquals(1, panel(R.id.presenter_phrase_panel).getChildCount());
        activity.findViewById(R.id.presenter_tab_pairs).performClick();
        ViewGroup pairs = panel(R.id.presenter_pairs_panel);
        assertTrue(pairs.getChildCount() > 1);
        // The test asserts at least two children and taps the second; whatever word that puts in
        // the box is then searched and must become the shown word.
        pairs.getChildAt(1).performClick();
        String word = box();
        activity.findViewById(R.id.dictbar_searchButton).performClick();
        AppTestSupport.waitFor(() -> word.equals(text(R.id.PresenterWord).getText().toString()));
    }

    @Test
    public void soundButtonPhoneticsAndSentenceSoundPlayTheMp3() throws Exception {
        // Counts the PCM bytes written to any AudioTrack, so playback is detected by decoded data
        // reaching the track.
        AtomicInteger pcm = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> pcm.addAndGet(data.length));
        lookUp("water");
        // The phonetic text's tag holds the word's mp3 id, which is the SoundCache key checked
        // below.
        String mp3id = (String) text(R.id.PresenterPron1).getTag();
        activity.findViewById(R.id.wordSoundButton).performClick();
        // The test waits for both playback and the cache entry, so the next step can play the
        // sound with the server stopped.
        AppTestSupport.waitFor(() -> pcm.get() > 0 && SoundCache.getInstance().getSound(mp3id, activity) != null);

        // Now from the SoundCache: the phonetics play with the server gone.
        server.stop();
        pcm.set(0);
        text(R.id.PresenterPron1).performClick();
        AppTestSupport.waitFor(() -> pcm.get() > 0);

        server = AppTestSupport.startServer();
        activity.findViewById(R.id.presenter_moreButton).performClick();
        AppTestSupport.waitFor(() -> panel(R.id.presenter_sentence_panel).getChildCount() > 0);
        View sound = panel(R.id.presenter_sentence_panel).getChildAt(0).findViewById(R.id.sentenceSoundButton);
        String sentMp3 = ((JSONObject) sound.getTag()).optString("mp3id");
        pcm.set(0);
        sound.performClick();
        // Checked right after the click: the sentence sound is downloaded off the UI thread, so it
        // cannot be stored yet; the wait then sees it both played and saved.
        assertNull(SentSoundDb.getInstance().getSoundData(sentMp3, activity)); // fetched off the UI thread
        AppTestSupport.waitFor(() -> pcm.get() > 0 && SentSoundDb.getInstance().getSoundData(sentMp3, activity) != null);
    }

    @Test
    public void userSentencesAloneKeepTheBuiltInDefinition() throws Exception {
        lookUp("apple");
        String builtIn = text(R.id.presenter_explain_text).getText().toString();
        // Builds a user-data blob of 16 zero bytes followed by the encoded JSON; user data whose
        // sent list is empty must leave the built-in definition text unchanged.
        byte[] sealed = NativeCrypt.encodeBytes("{\"sent\":[]}".getBytes("UTF-8"));
        byte[] blob = Arrays.copyOf(new byte[16], 16 + sealed.length); // a zero IV, then the data
        System.arraycopy(sealed, 0, blob, 16, sealed.length);
        UserDictDb.getInstance().addUserData("apple", blob, activity);
        // Cleared so that the second lookup has to show apple again before the comparison.
        text(R.id.PresenterWord).setText("");
        lookUp("apple");
        assertEquals(builtIn, text(R.id.presenter_explain_text).getText().toString());
    }

    @Test
    public void restoredStateKeepsTheExtendedMeaningsTheSettingOpens() throws Exception {
        lookUp("book");
        activity.findViewById(R.id.presenter_moreButton).performClick();
        AppTestSupport.waitFor(() -> panel(R.id.presenter_extend_panel).getVisibility() == View.VISIBLE);
        // The showExtends setting is turned on after the extended panel has been opened; a new
        // WordPresenter over the same view then shows book from CacheManager, and restoreState
        // must leave that panel visible.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("remword_setup_showExtends", true).commit();
        WordPresenter page = new WordPresenter(activity, activity.findViewById(R.id.dictbar_presenter));
        page.showWord(jalrotra.remword.db.CacheManager.getInstance().getWord("book", activity));
        page.restoreState(false, false, false, false);
        assertEquals(View.VISIBLE, panel(R.id.presenter_extend_panel).getVisibility());
    }

    @Test
    public void speechButtonAsksForRecognitionAndTheResultIsLookedUp() throws Exception {
        activity.findViewById(R.id.dictbar_speechButton).performClick();
        // This is the recognizer intent that DictBarSpeechClickListener started; of the two
        // candidates handed back, only the first, river, lands in the box.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        ArrayList<String> heard = new ArrayList<String>(Arrays.asList("river", "liver"));
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        assertEquals("river", box());
        mode("1");
        activity.findViewById(R.id.dictbar_searchButton).performClick();
        AppTestSupport.waitFor(() -> "river".equals(text(R.id.PresenterWord).getText().toString()));
    }

    /**
     * Looks the word up and taps add; the reset makes dialog() return the book chooser that this
     * tap opens.
     */
    private void add(String word) throws Exception {
        lookUp(word);
        ShadowAlertDialog.reset();
        activity.findViewById(R.id.dictbar_dict_add).performClick();
    }

    private void ok() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-looper tasks posted by the click before the caller asserts on toasts or
        // counts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void addsTheWordToTheChosenOrDefaultBookUpToItsCapacity() throws Exception {
        AppTestSupport.signUp(activity, "u11book", "pw");
        ReviewDatabase db = ReviewDatabase.getInstance();
        // w1 is made with 1 and w2 with 200; the test treats these numbers as capacities, so w1 is
        // full after one word.
        db.addBook("Small", "w1", 1, 1, activity);
        RegisterStore.addWord(activity, "w1", "Small", 1);
        db.addBook("Big", "w2", 200, 2, activity);
        RegisterStore.addWord(activity, "w2", "Big", 200);
        // Without a default book every add opens the chooser, and the screen is rebuilt so that it
        // loads the two new books.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().remove("remword_defaultNewWordBook").commit();
        activity = Robolectric.buildActivity(NumberListenActivity.class).setup().get();

        add("apple");
        // Item 1 is chosen, and the count on w2 confirms that this item is the Big book.
        shadowOf(dialog()).clickOnItem(1);
        ok();
        assertEquals("已经将单词 apple 添加到生词本！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getAllWordsCount("w2", activity));

        add("book");
        // With no item clicked, OK takes the chooser's preselected book, which the count shows to
        // be w1.
        ok();
        assertEquals(1, db.getAllWordsCount("w1", activity));

        add("water");
        // w1 already holds one word, so OK shows the full-book message and the count stays at 1.
        ok();
        assertEquals("此生词本已满，请选择其它生词本！",
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, db.getAllWordsCount("w1", activity));

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("remword_defaultNewWordBook", "w2").commit();
        // With remword_defaultNewWordBook set to w2, add stores the word directly without a
        // chooser, so no ok() follows.
        add("water");
        assertEquals(2, db.getAllWordsCount("w2", activity));
    }

    private void saveFirstSentenceOf(String word) throws Exception {
        lookUp(word);
        activity.findViewById(R.id.presenter_moreButton).performClick();
        AppTestSupport.waitFor(() -> panel(R.id.presenter_sentence_panel).getChildCount() > 0);
        ShadowAlertDialog.reset();
        panel(R.id.presenter_sentence_panel).getChildAt(0).findViewById(R.id.sentenceAddButton).performClick();
    }

    @Test
    public void savesAnExampleSentenceToTheLibraryUntilItIsFull() throws Exception {
        AppTestSupport.signUp(activity, "u11sent", "pw");
        // The library is made with 1 and, like the small book, it is full after one saved
        // sentence.
        SentenceDb.getInstance().insertLibrary("l1", "Mine", 1, 1, activity);
        RegisterStore.addSentence(activity, "l1", "Mine", 1);
        saveFirstSentenceOf("apple");
        assertEquals("已经将句子收藏到句库！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SentenceDb.getInstance().countSentences("l1", activity));
        // The second save into the full library shows the full message and the count stays at 1.
        saveFirstSentenceOf("water");
        assertEquals("此句库已满，请选择其它句库！",
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, SentenceDb.getInstance().countSentences("l1", activity));
    }

    /** Taps the picture, lets the list screen take the given grid row, and hands its result back. */
    private ImageListActivity pickPicture(int row) throws Exception {
        // Waits for the download indicator to hide so that the picture is ready to be tapped, then
        // builds the list screen from the intent the tap started.
        AppTestSupport.waitFor(() -> activity.findViewById(R.id.presenter_downloadContainer).getVisibility() != View.VISIBLE);
        activity.findViewById(R.id.presenter_explain_image).performClick();
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        ImageListActivity list = Robolectric.buildActivity(ImageListActivity.class, open).setup().get();
        // Waits until the adapter's last item reports it is loaded, so the rows tapped below hold
        // their image bytes.
        AppTestSupport.waitFor(() -> list.imageAdapter != null && ((ImageItem) list.imageAdapter.items.get(list.imageAdapter.getCount() - 1)).loaded);
        ShadowAlertDialog.reset();
        list.gridView.performItemClick(null, row, row);
        // Row 0 asks for confirmation through an ordinary OK; the other rows confirm with
        // plsBtnConfirm, and row 1 first goes through the gallery pick.
        if (row == 0) {
            ok();
        } else {
            if (row == 1) {
                Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
                assertEquals(Intent.ACTION_PICK, pick.getAction());
                shadowOf(list).receiveResult(pick, Activity.RESULT_OK,
                        new Intent().setData(android.net.Uri.parse("content://media/external/images/media/1")));
            }
            dialog().findViewById(R.id.plsBtnConfirm).performClick();
        }
        // Confirming must finish the list screen; its result intent is then handed back to the
        // word screen as the picked result.
        assertTrue(list.isFinishing());
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK,
                shadowOf(list).getResultIntent());
        return list;
    }

    /** The gallery's content provider, as the gallery app answers for a picked picture. */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * Every query answers one row whose single value is this path, so the resolver expects a
         * one-column projection.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
            // MatrixCursor takes one value per projection column, which is why a single path is
            // enough here.
            c.addRow(new Object[] {path});
            return c;
        }
    }

    @Test
    public void choosesTheWordsPictureFromTheServersListTheGalleryOrNone() throws Exception {
        AppTestSupport.signUp(activity, "u11pic", "pw");
        java.io.File png = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "mine.png");
        android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(png));
        Gallery.path = png.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        lookUp("tree");
        ImageListActivity list = pickPicture(1);
        // Picking from the gallery stores the chosen file's bytes, the same bytes list item 1
        // shows, as tree's image in ExplainCache.
        assertTrue(Arrays.equals(((ImageItem) list.imageAdapter.items.get(1)).imageBytes,
                ExplainCache.getInstance().getImage("tree", activity).data));
        list = pickPicture(2);
        byte[] chosen = ((ImageItem) list.imageAdapter.items.get(2)).imageBytes;
        assertTrue(Arrays.equals(chosen, ExplainCache.getInstance().getImage("tree", activity).data));
        // Row 0 chooses no picture, which ExplainCache records as the image id "NO".
        pickPicture(0);
        assertEquals("NO", ExplainCache.getInstance().getImage("tree", activity).imageId);
    }
}
