package jalrotra.remword.dictdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import jalrotra.remword.AppTestSupport;
import jalrotra.remword.R;
import jalrotra.remword.db.CacheManager;
import jalrotra.remword.db.ExplainCache;
import jalrotra.remword.db.SentSoundDb;
import jalrotra.remword.db.SoundCache;
import jalrotra.remword.stub.StubServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 17: the dictionary download screen's two jobs against the stand-in's data set (10 headwords). */
@RunWith(RobolectricTestRunner.class)
public class DictDownloadJobsTest {
    private StubServer server;
    private DictDownloadActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // The stores are singletons; handles left open by an earlier test point at its own SD card.
        CacheManager.getInstance().closeDatabase();
        ExplainCache.getInstance().closeDatabase();
        SoundCache.getInstance().closeDatabase();
        SentSoundDb.getInstance().closeDatabase();
        AppTestSupport.signUp(RuntimeEnvironment.getApplication(), "dora", "pw1");
        activity = Robolectric.buildActivity(DictDownloadActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void checkUpdates() throws Exception {
        activity.findViewById(R.id.dd_checkUpdate).performClick();
        AppTestSupport.waitFor(() -> activity.progressCounter == 1);
    }

    @Test
    public void checkShowsLocalAndPendingCounts() throws Exception {
        checkUpdates();
        assertEquals("字典词条:0条　( ↑ 10条 )", activity.wordDictBox.getText().toString());
        assertEquals("单词图片:0张　( ↑ 10张 )", activity.wordImageBox.getText().toString());
        assertTrue(activity.sentSoundBox.isChecked() && activity.userDictBox.isEnabled());
    }

    @Test
    public void downloadFillsEveryStoreAndLookupsStayLocal() throws Exception {
        checkUpdates();
        activity.findViewById(R.id.dd_checkUpdate).performClick();
        AppTestSupport.waitFor(() -> activity.progressCounter == 0 && !activity.downloading);
        assertEquals(10, CacheManager.getInstance().getWordCount(activity));
        assertEquals(10, ExplainCache.getInstance().getImageCount(activity));
        assertEquals(10, SoundCache.getInstance().getSoundCount(activity));
        assertEquals(7, SentSoundDb.getInstance().getSoundCount(activity));
        assertEquals("字典词条:10条", activity.wordDictBox.getText().toString());

        server.stop();
        assertNotNull(CacheManager.getInstance().getWord("apples", activity));
        assertNotNull(CacheManager.getInstance().getWord("River", activity));
    }
}
