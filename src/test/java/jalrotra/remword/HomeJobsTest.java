/*
 * Drives the home screen's update check, ad banner, about page, settings screen and crash reporter
 * through Robolectric against a local StubServer, one user flow per test. setUp starts a fresh
 * server and signs up "homer" for each test. Most tests call home(), which binds a real
 * RemwordService before building RemwordActivity, so the activity's startup talks to that server.
 * Dialog steps click buttons on the newest ShadowAlertDialog and then idle the main looper, so the
 * order of clicks must match the order in which the app opens its dialogs.
 */
package jalrotra.remword;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;
import android.widget.ListView;
import jalrotra.remword.db.LogDb;
import jalrotra.remword.db.LogEntry;
import jalrotra.remword.review.ReviewActivity;
import java.util.HashSet;
import java.util.Set;
import android.view.View;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import jalrotra.remword.stub.StubServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Issue 12: update check, ad banner, about, settings and bug report, as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Created in setUp and stopped in tearDown, so versions published in one test never reach
     * another.
     */
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signUp(app, "homer", "pw");
    }

    @After
    public void tearDown() {
        // Clears any default uncaught-exception handler the app installed, such as the one
        // crashInReviewOpensTheBugReport calls, so later tests do not inherit it.
        Thread.setDefaultUncaughtExceptionHandler(null);
        server.stop();
    }

    /** Starts the home screen with its service bound, and runs it past the splash into the cloud. */
    private RemwordActivity home() throws Exception {
        // Registering this service's binder with the shadow application makes the activity's
        // bindService connect to this instance; without it the activity would get no binder.
        RemwordService service = Robolectric.buildService(RemwordService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RemwordService.class), service.onBind(null));
        // started is static, so it is reset first; otherwise a value left by an earlier test would
        // let waitFor return before this activity has started.
        RemwordActivity.started = false;
        RemwordActivity a = Robolectric.buildActivity(RemwordActivity.class).setup().get();
        AppTestSupport.waitFor(() -> RemwordActivity.started);
        // Runs up to five seconds of posted main-looper work, such as splash delays and callbacks,
        // that is still queued after the flag turns true.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertNotNull(a.resultHandler);
        return a;
    }

    /**
     * Presses a dialog button and then idles the main looper, so any dialog or toast the click
     * posts already exists when the caller asks for the latest one.
     */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the message through the shadow because AlertDialog offers no public getter for it.
     */
    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void updateIsOfferedDescribedDownloadedAndInstalled() throws Exception {
        // The bytes are arbitrary; the test only checks that the downloaded file holds exactly
        // these bytes.
        byte[] apk = "PK-newer-build".getBytes("UTF-8");
        server.publish("9.9", "修正了若干问题", apk);
        RemwordActivity a = home();
        // Publishing 9.9 before startup makes the startup check find a newer version, so the offer
        // is the newest dialog here.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现软件有新版本9.9，是否下载安装？", message(offer));
        // The neutral button opens the release notes instead of downloading.
        click(offer, DialogInterface.BUTTON_NEUTRAL);
        AlertDialog notes = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修正了若干问题", message(notes));
        // Positive on the notes leads to one more dialog, and its positive button starts the
        // download.
        click(notes, DialogInterface.BUTTON_POSITIVE);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // The download runs off the main thread, and the closing of the progress dialog marks its
        // end.
        AppTestSupport.waitFor(() -> !a.progressDialog.isShowing());
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));

        // Publishing an older version makes the manual menu check report the current version as
        // latest; waitFor polls because that check also answers asynchronously.
        server.publish("0.9", "", apk);
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        menu.findMenuItem("检查更新").click();
        AppTestSupport.waitFor(() -> "当前版本为最新版本！".equals(message(ShadowAlertDialog.getLatestAlertDialog())));
    }

    @Test
    public void failedUpdateDownloadClosesTheProgressAndSaysSo() throws Exception {
        server.publish("9.9", "", "PK".getBytes("UTF-8"));
        RemwordActivity a = home();
        // Nothing listens on port 1 of the loopback address, so the connection fails; this
        // replaces the address the startup check stored before the download is confirmed.
        a.downloadAddress = "http://127.0.0.1:1/remword.apk"; // nothing answers there
        // Here the offer's positive button starts the download directly, without going through the
        // notes.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        AppTestSupport.waitFor(() -> !a.progressDialog.isShowing());
        assertEquals("下载更新文件失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adBannerShowsThePictureAndOpensItsPage() throws Exception {
        RemwordActivity a = home();
        // The banner picture arrives asynchronously, so the test waits until the view is both
        // visible and has a drawable.
        AppTestSupport.waitFor(() -> a.adBar.getVisibility() == View.VISIBLE && a.adBar.getDrawable() != null);
        a.adBar.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ADViewerActivity.class.getName(), intent.getComponent().getClassName());
        // Building the viewer from the captured intent gives it the same extras the home screen
        // set, and its WebView should then load ad.html from the server.
        ADViewerActivity viewer = Robolectric.buildActivity(ADViewerActivity.class, intent).setup().get();
        assertEquals(server.url() + "ad.html",
                shadowOf((android.webkit.WebView) viewer.findViewById(R.id.adviewer_webview)).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsVersionDeviceAndChannel() throws Exception {
        RemwordActivity a = home();
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        menu.findMenuItem("关于云词").click();
        // Built from the intent the menu item started, so it sees what the home screen passed.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(a).getNextStartedActivity())
                .setup().get();
        assertTrue(((TextView) about.findViewById(R.id.about_info)).getText().toString().startsWith("云词 1.0"));
        assertTrue(((TextView) about.findViewById(R.id.devideid)).getText().toString().startsWith("设备编号:"));
        assertEquals("渠道ID: 11", ((TextView) about.findViewById(R.id.channelid)).getText().toString());
    }

    /** Taps a setting in the list as the user does. */
    private static void tap(SetupActivity s, String key) {
        // Finds the list position whose item is the same Preference object (identity, not equals)
        // and clicks that row; a key not shown in the list clicks nothing.
        ListView list = s.getListView();
        Preference p = s.findPreference(key);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == p) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
            }
        }
        // Lets the dialog or preference change that the click posts take place before the caller
        // looks at it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void settingsAreKeptAndLogged() throws Exception {
        // A second account, bob, exists on the server for the change-user step at the end, while
        // homer stays the saved user for startup.
        AppTestSupport.signUp(app, "bob", "pw2");
        RemwordHelper.saveCredentials(app, "homer", "pw");
        RemwordActivity a = home();
        android.widget.GridView grid = a.findViewById(R.id.home_gridView);
        // Grid position 6 opens SetupActivity; a null view is passed and the click still starts
        // it.
        grid.performItemClick(null, 6, 6);
        SetupActivity s = Robolectric.buildActivity(SetupActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(s);
        // Clearing the log means the operations gathered below come from these taps only.
        LogDb.getInstance().clearLog(s);
        for (String key : new String[] {"remword_autoStart", "remword_autoRegister", "remword_autoDownloadPicture", "remword_useCMWAPProxy"}) {
            // The default used is true for every key except the proxy key, and the test requires
            // that the tap flips the stored value; for example, an unset autoStart reads true and
            // must read false afterwards.
            boolean before = prefs.getBoolean(key, !key.equals("remword_useCMWAPProxy"));
            tap(s, key);
            assertEquals(!before, prefs.getBoolean(key, before));
        }
        // The folder must exist before its path is entered; the value is typed with a trailing
        // slash and is expected to be stored without it.
        File folder = new File(android.os.Environment.getExternalStorageDirectory(), "RemwordDb");
        folder.mkdirs();
        tap(s, "remword_LocalPath");
        // The local-path dialog takes its text in usernameEdit.
        s.usernameEdit.setText(folder.getPath() + "/");
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(folder.getPath(), prefs.getString("remword_LocalPath", ""));
        tap(s, "remword_alarmTimeSpan");
        // Positions 8 and 22 must give start hour 8 and the summary with 8 and 22, so spinner
        // positions stand for hours directly.
        s.startSpinner.setSelection(8);
        s.endSpinner.setSelection(22);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(8, prefs.getInt("remword_alarmStartTime", 0));
        assertEquals("从8点到22点", s.findPreference("remword_alarmTimeSpan").getSummary());
        tap(s, "remword_alarmStyle");
        // List dialogs are answered by item index, and index 2 is stored as the string "2".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals("2", prefs.getString("remword_alarmStyle", ""));
        assertEquals("需要复习时在公告栏提醒并响铃", s.findPreference("remword_alarmStyle").getSummary());
        tap(s, "remword_autoNetworkSearch");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals("0", prefs.getString("remword_autoNetworkSearch", ""));
        // Gathers the op of every log entry, and each setting changed above must have logged its
        // own label; the assertion message prints the set when one is missing.
        Set<String> ops = new HashSet<String>();
        for (Object e : LogDb.getInstance().listLogs(s)) {
            ops.add(((LogEntry) e).op);
        }
        assertTrue(ops.toString(), ops.containsAll(java.util.Arrays.asList("设置开机自动启动", "设置自动检查更新",
                "设置自动下载单词图片", "设置使用CMWAP网关", "设置复习提醒时间段", "设置复习提醒方式", "设置联网查词策略")));

        tap(s, "remword_ChangeUser");
        s.usernameEdit.setText("bob");
        s.passwordEdit.setText("pw2");
        // The login runs asynchronously, so the summary is polled until it names bob before the
        // saved credentials are checked.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        AppTestSupport.waitFor(() -> "当前用户为 bob".equals(String.valueOf(s.findPreference("remword_ChangeUser").getSummary())));
        assertEquals("bob", RemwordHelper.getCredentials(s).username);
    }

    @Test
    public void crashInReviewOpensTheBugReport() throws Exception {
        // The book id "none" names no book, and the activity is only created, not resumed; the
        // crash is raised by hand below.
        Intent review = new Intent(app, ReviewActivity.class).putExtra("bookid", "none").putExtra("position", 0);
        ReviewActivity r = Robolectric.buildActivity(ReviewActivity.class, review).create().get();
        // Allows every permission check but turns System.exit into a SecurityException, so if the
        // handler exits, the test JVM keeps running and the catch below absorbs it.
        SecurityManager noExit = new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(noExit);
        try {
            // Calls the current default handler directly with a made-up exception, as the runtime
            // would for an uncaught one.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("flip failed"));
        } catch (SecurityException expected) {
        } finally {
            // Removed in finally so the manager never outlives this call, even if the handler
            // throws something else.
            System.setSecurityManager(null);
        }
        // The report is started from the application context, so its intent is read from the
        // application's shadow and not the activity's.
        Intent crash = shadowOf(app).getNextStartedActivity();
        BugReportActivity report = Robolectric.buildActivity(BugReportActivity.class, crash).setup().get();
        String text = ((TextView) report.findViewById(R.id.report_text)).getText().toString();
        assertTrue(text, text.contains("DeviceID:") && text.contains("Platform:" + android.os.Build.VERSION.RELEASE)
                && text.contains("IllegalStateException: flip failed"));
        // Send must hand the report text to an ACTION_SEND intent of type message/rfc822 and
        // finish the report.
        report.findViewById(R.id.send_report).performClick();
        Intent mail = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("flip failed"));
        assertTrue(report.isFinishing());
        // A second report from the same crash intent checks that cancel also finishes the
        // activity.
        BugReportActivity again = Robolectric.buildActivity(BugReportActivity.class, crash).setup().get();
        again.findViewById(R.id.cancel_report).performClick();
        assertTrue(again.isFinishing());
    }
}
