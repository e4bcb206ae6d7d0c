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
import android.net.Uri;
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

/** Issue 12: update check, ad banner, about, settings and bug report, as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signUp(app, "homer", "pw");
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(null);
        server.stop();
    }

    /** Starts the home screen with its service bound, and runs it past the splash into the cloud. */
    private RemwordActivity home() throws Exception {
        RemwordService service = Robolectric.buildService(RemwordService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RemwordService.class), service.onBind(null));
        RemwordActivity.started = false;
        RemwordActivity a = Robolectric.buildActivity(RemwordActivity.class).setup().get();
        AppTestSupport.waitFor(() -> RemwordActivity.started);
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertNotNull(a.resultHandler);
        return a;
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void updateIsOfferedDescribedDownloadedAndInstalled() throws Exception {
        byte[] apk = "PK-newer-build".getBytes("UTF-8");
        server.publish("9.9", "修正了若干问题", apk);
        RemwordActivity a = home();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现软件有新版本9.9，是否下载安装？", message(offer));
        click(offer, DialogInterface.BUTTON_NEUTRAL);
        AlertDialog notes = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修正了若干问题", message(notes));
        click(notes, DialogInterface.BUTTON_POSITIVE);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        AppTestSupport.waitFor(() -> !a.progressDialog.isShowing());
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));

        server.publish("0.9", "", apk);
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        menu.findMenuItem("检查更新").click();
        AppTestSupport.waitFor(() -> "当前版本为最新版本！".equals(message(ShadowAlertDialog.getLatestAlertDialog())));
    }

    @Test
    public void adBannerShowsThePictureAndOpensItsPage() throws Exception {
        RemwordActivity a = home();
        AppTestSupport.waitFor(() -> a.adBar.getVisibility() == View.VISIBLE && a.adBar.getDrawable() != null);
        a.adBar.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ADViewerActivity.class.getName(), intent.getComponent().getClassName());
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
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(a).getNextStartedActivity())
                .setup().get();
        assertTrue(((TextView) about.findViewById(R.id.about_info)).getText().toString().startsWith("云词 1.0"));
        assertTrue(((TextView) about.findViewById(R.id.devideid)).getText().toString().startsWith("设备编号:"));
        assertEquals("渠道ID: 11", ((TextView) about.findViewById(R.id.channelid)).getText().toString());
    }
}
