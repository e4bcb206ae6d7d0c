/*
 * Tests the dictionary download screen against the StubServer's data set, signed in as "dora". A
 * first tap on the check button fetches counts and moves buttonState to 1; a second tap downloads
 * the checked stores and resets buttonState to 0, and a tap while downloading cancels. Each
 * store's checkbox label shows its local count followed by the pending count, and the counts in
 * CacheManager, ExplainCache, SoundCache, SentSoundDb and UserDictDb are checked after a download.
 * Helpers make a user sentence library on the server, look words up through the screen's
 * dictionary bar and read a stored entry's LastTime and row id straight from the WordDict table.
 */
package jalrotra.remword.dictdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import jalrotra.remword.AppTestSupport;
import jalrotra.remword.R;
import jalrotra.remword.RemwordHelper;
import jalrotra.remword.db.CacheManager;
import jalrotra.remword.db.ExplainCache;
import jalrotra.remword.db.SentSoundDb;
import jalrotra.remword.db.SoundCache;
import jalrotra.remword.db.UserDictDb;
import jalrotra.remword.stub.StubServer;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 17: the dictionary download screen's two jobs against the stand-in's data set (10 headwords). */
@RunWith(RobolectricTestRunner.class)
public class DictDownloadJobsTest {
    private StubServer server;
    private DictDownloadActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signUp(RuntimeEnvironment.getApplication(), "dora", "pw1");
        // A new screen for each test, opened after sign-up so that its requests carry the user's
        // credentials.
        activity = Robolectric.buildActivity(DictDownloadActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void checkUpdates() throws Exception {
        activity.findViewById(R.id.dd_checkUpdate).performClick();
        // buttonState 1 means the check has finished and the next tap will download.
        AppTestSupport.waitFor(() -> activity.buttonState == 1);
    }

    /** A library with one sentence of the user's own, left on the stand-in as the user's other device syncs it. */
    private void ownSentence(String en, String cn) throws Exception {
        String id;
        // Creates a library named "mine" with no base; the page returns the new library's id
        // inside an onFinish call.
        try (InputStream in = new URL(RemwordHelper.serverUrl + "addsentlib_html.php?resolution=1,1"
                + RemwordHelper.credentialsQueryString(activity) + "&name=mine&base=&go=1").openStream()) {
            Matcher m = Pattern.compile("onFinish\\(\"([^\"]*)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(m.find());
            id = m.group(1);
        }
        // The sentence id is the MD5 hash of its English text.
        JSONArray sents = new JSONArray().put(new JSONObject().put("id", RemwordHelper.md5Hash(en)).put("en", en).put("cn", cn));
        // One sentence is sent with localnum=1; a result of 1 is taken as the server's acceptance.
        assertEquals(1, RemwordHelper.postJson(activity, "sentencesync", "t=content&id=" + id + "&lastsynctime=&localnum=1"
                + RemwordHelper.credentialsQueryString(activity), sents.toString().getBytes()).optInt("result"));
    }

    @Test
    public void checkShowsLocalAndPendingCounts() throws Exception {
        checkUpdates();
        // Nothing stored locally yet, and all 10 headwords pending.
        assertEquals("字典词条:0条　( ↑ 10条 )", activity.wordDictBox.getText().toString());
        assertEquals("单词图片:0张　( ↑ 10张 )", activity.wordImageBox.getText().toString());
        assertTrue(activity.sentSoundBox.isChecked() && activity.userDictBox.isEnabled());
    }

    @Test
    public void userEntriesBoxAloneKeepsTheDownloadButtonAndItsFigure() throws Exception {
        checkUpdates();
        for (CheckBox box : new CheckBox[] {activity.wordDictBox, activity.wordImageBox, activity.wordSoundBox, activity.sentSoundBox, activity.userDictBox}) {
            box.setChecked(false);
        }
        // An unchecked box shows only the local count, and with every box unchecked the button is
        // disabled.
        assertEquals("用户词条:0条", activity.userDictBox.getText().toString());
        assertTrue(!activity.checkUpdateButton.isEnabled());
        activity.userDictBox.setChecked(true);
        // Checking the user entries box by itself brings back both the pending figure, here 0, and
        // the button.
        assertEquals("用户词条:0条　( ↑ 0条 )", activity.userDictBox.getText().toString());
        assertTrue(activity.checkUpdateButton.isEnabled());
    }

    @Test
    public void failedWordStageShowsTheErrorAndResetsTheScreen() throws Exception {
        checkUpdates();
        for (CheckBox box : new CheckBox[] {activity.userDictBox, activity.wordImageBox, activity.wordSoundBox, activity.sentSoundBox}) {
            box.setChecked(false);
        }
        // The server is stopped after the check, so the word stage fails during the download.
        server.stop();
        activity.findViewById(R.id.dd_checkUpdate).performClick();
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AppTestSupport.waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        // After the error the screen goes back to its first state, where the next tap checks
        // again.
        assertEquals(0, activity.buttonState);
    }

    @Test
    public void eachStoredSoundIsCountedOnce() {
        SentSoundDb sents = SentSoundDb.getInstance();
        sents.addSentenceWithSound("s1", new byte[] {1}, activity);
        assertEquals(1, sents.getTotalCount(activity));
        assertEquals(1, sents.getSoundCount(activity));
        sents.addSentence("s2", activity);
        // Storing the same sound twice for one sentence still counts it once.
        sents.updateSound("s2", new byte[] {2}, activity);
        sents.updateSound("s2", new byte[] {2}, activity);
        // A sound for a sentence that was never added is not counted, so the total stays at 2, for
        // s1 and s2.
        sents.updateSound("s3", new byte[] {3}, activity);
        assertEquals(2, sents.getSoundCount(activity));
        assertEquals(0, sents.getUnsoundCount(activity));
        SoundCache words = SoundCache.getInstance();
        words.updateWordWithSound("w1", new byte[] {1}, activity);
        // Updating a word's existing sound does not count it again.
        words.updateSound("w1", new byte[] {1}, activity);
        assertEquals(1, words.getSoundCount(activity));
        assertEquals(0, words.getMissingCount(activity));
    }

    @Test
    public void downloadFillsEveryStoreAndLookupsStayLocal() throws Exception {
        // The user's own sentence is placed on the server before the check, so the user entries
        // stage has something to fetch.
        ownSentence("I like music.", "我喜欢音乐。");
        checkUpdates();
        activity.findViewById(R.id.dd_checkUpdate).performClick();
        // Waits until the whole chain of stages has finished and the button is back in its first
        // state.
        AppTestSupport.waitFor(() -> activity.buttonState == 0 && !activity.downloading);
        assertEquals(10, CacheManager.getInstance().getWordCount(activity));
        assertEquals(10, ExplainCache.getInstance().getImageCount(activity));
        assertEquals(10, SoundCache.getInstance().getSoundCount(activity));
        // Only 7 sentence sounds are expected after the download.
        assertEquals(7, SentSoundDb.getInstance().getSoundCount(activity));
        assertEquals("字典词条:10条", activity.wordDictBox.getText().toString());
        // The own sentence comes down with the user entries and is found under the word "music".
        assertTrue(UserDictDb.getInstance().getUserData("music", activity).toString().contains("I like music."));

        server.stop();
        // With the server gone, these look-ups can only succeed from the local cache.
        assertNotNull(CacheManager.getInstance().getWord("apples", activity));
        assertNotNull(CacheManager.getInstance().getWord("River", activity));
        // The dictionary bar on this screen, set never to go online, finds the word locally.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("remword_autoNetworkSearch", "0").commit();
        // Finding a lowercase "river" shows that the bar reads the downloaded entry too.
        lookUp("river");
    }

    /** Looks the word up on this screen's dictionary bar and waits for its explanation. */
    private void lookUp(String word) throws Exception {
        ((TextView) activity.findViewById(R.id.dictbar_dict_textbox)).setText(word);
        activity.findViewById(R.id.dictbar_searchButton).performClick();
        // PresenterWord shows the word whose explanation is displayed.
        AppTestSupport.waitFor(() -> word.equals(((TextView) activity.findViewById(R.id.PresenterWord)).getText().toString()));
    }

    /** The stored entry's LastTime and row id. */
    private String[] stored(String word) {
        try (Cursor c = CacheManager.getInstance().getDatabase(activity).rawQuery(
                "Select LastTime, rowid from WordDict where ID = ?", new String[] {RemwordHelper.md5WithKeyHash(word)})) {
            assertTrue(c.moveToFirst());
            return new String[] {c.getString(0), c.getString(1)};
        }
    }

    @Test
    public void downloadReplacesAnOlderStoredEntryAndKeepsAnUpToDateOne() throws Exception {
        // Mode "1" lets the dictionary bar go online, so both look-ups store entries with the
        // server's LastTime.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("remword_autoNetworkSearch", "1").commit();
        lookUp("river");
        lookUp("water");
        String serverTime = stored("river")[0];
        String waterRow = stored("water")[1];
        // Makes river's stored entry older than the server's, while water keeps its up-to-date
        // time.
        CacheManager.getInstance().getDatabase(activity).execSQL("Update WordDict set LastTime = ? where ID = ?",
                new Object[] {"1000", RemwordHelper.md5WithKeyHash("river")});
        checkUpdates();
        for (CheckBox box : new CheckBox[] {activity.userDictBox, activity.wordImageBox, activity.wordSoundBox, activity.sentSoundBox}) {
            box.setChecked(false);
        }
        activity.findViewById(R.id.dd_checkUpdate).performClick();
        AppTestSupport.waitFor(() -> activity.buttonState == 0 && !activity.downloading);
        // The older entry gets the server's time again, while water keeps the same row id, so its
        // row was not written anew.
        assertEquals(serverTime, stored("river")[0]);
        assertEquals(waterRow, stored("water")[1]);
        // The two stored entries are not counted twice: the total is still the 10 headwords.
        assertEquals(10, CacheManager.getInstance().getWordCount(activity));
    }

    @Test
    public void cancelDuringAStageStopsTheChainAndResetsTheScreen() throws Exception {
        checkUpdates();
        // Holding the stand-in's lock keeps the user-entries stage waiting on its request, so the
        // cancel lands during that stage.
        synchronized (server) {
            activity.findViewById(R.id.dd_checkUpdate).performClick();
            AppTestSupport.waitFor(() -> activity.downloading);
            activity.findViewById(R.id.dd_checkUpdate).performClick();
        }
        // The cancel resets the screen the same way a failure does.
        AppTestSupport.waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals(0, activity.buttonState);
        // The word stage never ran, so no entry was stored.
        assertEquals(0, CacheManager.getInstance().getWordCount(activity));
        assertTrue(!activity.wordDictBox.isChecked() && activity.checkUpdateButton.isEnabled());
    }
}
