/*
 * Exercises the login dialog from RemwordHelper.showLoginDialog on a SetupActivity against a local
 * StubServer, covering quick registration of a new account and a refused, then accepted, password.
 * Each test removes the register record first, fills the dialog's EditText fields in layout order
 * and presses its buttons. It then polls for a dialog with the expected title, because the server
 * round trip finishes off the main thread. Success is judged by the completion callback, the
 * credentials saved in default preferences and the register.dat file.
 */
package jalrotra.remword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import java.util.ArrayList;
import java.util.List;
import jalrotra.remword.stub.StubServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 8: login and quick registration through RemwordHelper.showLoginDialog, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private StubServer server;
    private SetupActivity activity;
    /**
     * A one-element array lets the callback lambda set it; it becomes true only when
     * showLoginDialog's completion callback runs.
     */
    private final boolean[] done = new boolean[1];

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Shows the login dialog as the app does for a device with no register record. */
    private AlertDialog showLogin() {
        // Resets both the file on disk and RegisterStore's static cache and syncing flag; the
        // statics outlive a test, so without this a record from an earlier test would still count.
        activity.getFileStreamPath("register.dat").delete();
        RegisterStore.setRegisterJson(null);
        RegisterStore.syncing = false;
        RemwordHelper.showLoginDialog(activity, () -> done[0] = true);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types the values into the dialog's text fields in order and presses its OK button. */
    private static void fillAndConfirm(AlertDialog dialog, String... values) {
        // Fields are gathered depth-first, so values[i] goes to the i-th EditText in layout order;
        // more values than fields throws IndexOutOfBoundsException.
        List<EditText> edits = new ArrayList<>();
        collect(shadowOf(dialog).getView(), edits);
        for (int i = 0; i < values.length; i++) {
            edits.get(i).setText(values[i]);
        }
        click(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs the work the click posted, such as opening the next dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Recursive walk that takes EditText leaves and descends into every ViewGroup child in index
     * order.
     */
    private static void collect(View v, List<EditText> edits) {
        if (v instanceof EditText) {
            edits.add((EditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), edits);
            }
        }
    }

    /**
     * Polls until the newest dialog carries this title; String.valueOf turns a missing title into
     * "null" rather than throwing.
     */
    private static AlertDialog waitForDialog(String title) throws InterruptedException {
        AppTestSupport.waitFor(() -> title.equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void quickRegistrationCreatesTheAccountAndSavesTheCredentials() throws Exception {
        // Empty preferences make sure the saved username and password can only come from this
        // registration.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
        click(showLogin(), DialogInterface.BUTTON_NEUTRAL);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("注册新用户", shadowOf(form).getTitle().toString());

        // The four fields are username, password, repeated password and email, in that order.
        fillAndConfirm(form, "lily", "pw1", "pw1", "lily@example.com");
        AlertDialog ok = waitForDialog("注册成功");
        click(ok, DialogInterface.BUTTON_POSITIVE);

        assertTrue(done[0]);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("lily", prefs.getString("remword_username", ""));
        assertEquals("pw1", prefs.getString("remword_password", ""));
        assertTrue(activity.getFileStreamPath("register.dat").exists());
        // Dropping the cached copy forces getRegisterJson to read register.dat again, so result 1
        // is proven to come from the file.
        RegisterStore.setRegisterJson(null);
        assertEquals(1, RegisterStore.getRegisterJson(activity).getInt("result"));
    }

    @Test
    public void wrongPasswordIsRefusedThenTheRightOneIsAccepted() throws Exception {
        // The account must already exist on the server for the wrong-password reply to be
        // returned.
        AppTestSupport.signUp(activity, "tom", "secret");

        fillAndConfirm(showLogin(), "tom", "wrong");
        AlertDialog error = waitForDialog("错误");
        assertEquals("密码错误", shadowOf(error).getMessage().toString());
        // A refused login must leave no register record behind.
        assertTrue(!activity.getFileStreamPath("register.dat").exists());

        // Closing the error brings the login form back as the newest dialog, ready for a second
        // try.
        click(error, DialogInterface.BUTTON_POSITIVE);
        fillAndConfirm(ShadowAlertDialog.getLatestAlertDialog(), "tom", "secret");
        click(waitForDialog("登录成功"), DialogInterface.BUTTON_POSITIVE);

        assertTrue(done[0]);
        assertTrue(activity.getFileStreamPath("register.dat").exists());
        assertNotNull(RegisterStore.getRegisterJson(activity));
        assertEquals("secret", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("remword_password", ""));
    }
}
