package jalrotra.remword;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import jalrotra.remword.stub.StubServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README, "Start the app"): starts the stand-in server, points the app at it,
 * mounts the SD card, launches RemwordActivity, lets the splash slide out, prints the home screen
 * and writes a picture of it to target/home.png. Not named *Test, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before launch so the app's requests go to this server; the finally block stops
        // it even when launch fails.
        StubServer server = AppTestSupport.startServer();
        try {
            RemwordActivity activity = launch();
            GridView grid = (GridView) activity.findViewById(R.id.home_gridView);
            System.out.println("云词 home screen (" + activity.versionText.getText() + "), stand-in at " + server.url());
            // Only the grid's laid-out children are listed, one line each.
            for (int i = 0; i < grid.getChildCount(); i++) {
                View item = grid.getChildAt(i);
                TextView badge = (TextView) item.findViewById(R.id.home_menuItem_alarmText);
                // The badge text is printed only while its alarm view is VISIBLE.
                boolean shown = item.findViewById(R.id.home_menuItem_alarm).getVisibility() == View.VISIBLE;
                System.out.println("  " + ((TextView) item.findViewById(R.id.home_menuItem_text)).getText()
                        + (shown ? " [" + badge.getText() + "]" : ""));
            }
            // The slid-out splash rests above the screen (fillAfter); a picture drawn outside a frame
            // would replay it from its first frame, so the ended animation is let go as the next frame would.
            activity.splashImage.clearAnimation();
            View root = activity.getWindow().getDecorView();
            // The tree is measured and laid out again at the window's current size, EXACTLY, after
            // the animation is cleared, so draw() paints the settled layout.
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getWidth(), root.getHeight());
            // Bitmap.createBitmap throws on a zero width or height, so this needs a window that
            // has been laid out.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and FileOutputStream fails if the
            // target directory does not exist there.
            File png = new File("target/home.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless; Android ignores the quality argument for it.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** Launches RemwordActivity with its service bound as the system binds it, and waits for the splash to end. */
    static RemwordActivity launch() throws Exception {
        // The service is created first so its binder can be handed to the shadow application; the
        // activity's bindService then connects to this instance.
        RemwordService service = Robolectric.buildService(RemwordService.class).create().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RemwordService.class), service.onBind(null));
        RemwordActivity activity = Robolectric.buildActivity(RemwordActivity.class).setup().get();
        // Returns only once the splash has slid out and been set to GONE, so callers see the
        // finished home screen.
        AppTestSupport.waitFor(() -> activity.splashImage.getVisibility() == View.GONE);
        return activity;
    }
}
