package jalrotra.remword;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import jalrotra.remword.db.CacheManager;
import jalrotra.remword.db.ExplainCache;
import jalrotra.remword.db.LessonBookDb;
import jalrotra.remword.db.ListenNumberDb;
import jalrotra.remword.db.LogDb;
import jalrotra.remword.db.ReviewDatabase;
import jalrotra.remword.db.SentSoundDb;
import jalrotra.remword.db.SentenceDb;
import jalrotra.remword.db.SoundCache;
import jalrotra.remword.stub.StubServer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

/** Set-up shared by the job tests: the device state a phone has, and the stand-in server. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Mounts the SD card, starts the app as a device would, starts the stand-in and points the app at it.
     * The databases' shared handles are closed first: a fresh app has none open on this test's SD card.
     */
    public static StubServer startServer() throws Exception {
        // Each test has its own SD card, so handles kept by these singletons would still point at
        // the previous test's files.
        CacheManager.getInstance().closeDatabase();
        ExplainCache.getInstance().closeDatabase();
        SoundCache.getInstance().closeDatabase();
        SentSoundDb.getInstance().closeDatabase();
        LessonBookDb.getInstance().close();
        ReviewDatabase.getInstance().close();
        SentenceDb.getInstance().close();
        LogDb.getInstance().close();
        ListenNumberDb.close();
        // Mounted before onCreate so the start-up that follows finds external storage available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RuntimeEnvironment.getApplication().onCreate();
        StubServer server = StubServer.start();
        // From here on, every request the app makes goes to the StubServer.
        RemwordHelper.serverUrl = server.url();
        // Cleared so a later wait on syncing is not met by a value left over from an earlier test.
        RegisterStore.syncing = false;
        return server;
    }

    /** Creates the account on the stand-in the way quick registration does, and waits for register.dat. */
    public static void signUp(Context context, String user, String password) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("remword_username", user).putString("remword_password", password).commit();
        RegisterStore.userName = user;
        RegisterStore.password = password;
        RegisterStore.syncing = false;
        // Removed so no register.dat from an earlier sign-up is still in place when the wait ends.
        context.getFileStreamPath("register.dat").delete();
        RegisterStore.submitRegister(context, null, true, true, user + "@example.com");
        waitFor(() -> RegisterStore.syncing);
    }

    /** Runs the main looper until the condition holds, as background threads post back to it (30 s at most). */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Deadline of 30000 ms, that is 30 s, from the first check.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // The sleep lets background threads progress: at 20 ms per round, the loop runs about
            // 1500 rounds before the deadline.
            Thread.sleep(20);
        }
        // One last idle, so messages posted in the same pass that made the condition true still
        // run before the caller asserts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
