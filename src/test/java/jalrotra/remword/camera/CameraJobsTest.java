/*
 * Runs the camera job from the dictionary bar's camera button to the result panel, against the
 * StubServer. openCamera starts the capture screen from the word book screen and then drives the
 * fake surface and autofocus by hand, which the shadows do not do by themselves. frame() draws a
 * word and turns it into an NV21 preview frame, and capture() delivers it and taps the preview.
 * One test follows a recognized word into the new-word book and the other checks the low-contrast
 * warning for a blank frame.
 */
package jalrotra.remword.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import jalrotra.remword.AppTestSupport;
import jalrotra.remword.R;
import jalrotra.remword.RegisterStore;
import jalrotra.remword.db.ReviewDatabase;
import jalrotra.remword.review.WordBookManagerActivity;
import jalrotra.remword.stub.StubServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/** Issue 10: the camera job, from the dictionary bar's camera button to the result panel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraJobsTest {

    private StubServer server;
    /**
     * Kept so tearDown can pause the capture screen that a test opened; it stays null when none
     * was opened.
     */
    private ActivityController<CameraCaptureActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause();
        }
        server.stop();
    }

    /** Opens the camera from the dictionary bar, lets the surface come up and the lens focus. */
    private CameraCaptureActivity openCamera() {
        // floatDictStart 0 opens the word book screen in its normal mode, whose dictionary bar has
        // the camera button.
        WordBookManagerActivity host = Robolectric.buildActivity(WordBookManagerActivity.class,
                new Intent().putExtra("floatDictStart", 0)).setup().get();
        host.findViewById(R.id.dictbar_cameraButton).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraCaptureActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(CameraCaptureActivity.class, intent).setup();
        CameraCaptureActivity activity = controller.get();
        SurfaceView surface = activity.findViewById(R.id.cc_capture_surface);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The fake holder does not report creation by itself, so every registered callback is
        // called directly.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Sets a 640 by 480 surface; the tap in capture() at 320, 240 hits its centre.
        holder.emitSurfaceChanged(PixelFormat.RGBX_8888, 640, 480);
        // A successful focus result lets the screen begin taking preview frames.
        shadowOf(activity.camera).invokeAutoFocusCallback(true, activity.camera);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /** NV21 frame of the preview size with the word drawn in black on white (Y = luminance, UV = 128). */
    private static byte[] frame(CameraCaptureActivity activity, String word) {
        // The frame uses the size the screen chose for its preview, which may differ from the
        // surface size.
        int w = activity.previewWidth, h = activity.previewHeight;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(32);
        paint.setTextAlign(Paint.Align.CENTER);
        // Drawn centred, with the baseline 10 pixels below the middle so the text sits about at
        // the centre.
        canvas.drawText(word, w / 2f, h / 2f + 10, paint);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // NV21 stores a full-size luma plane followed by interleaved chroma at a quarter
        // resolution each; for 640 by 480 that is 307200 plus 153600, 460800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Luma uses the weights 0.299, 0.587 and 0.114 in integer form; white gives 255 and
            // black gives 0.
            nv21[i] = (byte) ((299 * Color.red(p) + 587 * Color.green(p) + 114 * Color.blue(p)) / 1000);
        }
        // A value of 128 in both chroma channels means no color, so the frame is grey scale.
        java.util.Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        return nv21;
    }

    /** Delivers the frame, then taps the preview so the detected word is sent. */
    private static void capture(CameraCaptureActivity activity, byte[] nv21) {
        // The frame has to arrive before the tap, because the tap sends the word found in it.
        shadowOf(activity.camera).invokePreviewCallback(nv21);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        activity.findViewById(R.id.cc_capture_surface).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 320, 240, 0));
    }

    @Test
    public void capturedWordShowsItsExplanationAndGoesIntoTheNewWordBook() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signUp(context, "camuser", "secret");
        // The new-word book a sync brings down: the local book and its register record.
        ReviewDatabase.getInstance().addBook("生词本", "wb-camera", 200, 1, context);
        RegisterStore.addWord(context, "wb-camera", "生词本", 200);

        CameraCaptureActivity activity = openCamera();
        capture(activity, frame(activity, "apple"));
        AppTestSupport.waitFor(() -> activity.resultPanel.getVisibility() == View.VISIBLE);
        assertEquals("apple", activity.searchText.getText().toString());
        assertTrue(activity.explainText.getText().toString().contains("苹果"));
        assertEquals("查询完成", activity.statusText.getText().toString());
        // Waits for the loading image to go away, after the explanation has been filled in.
        AppTestSupport.waitFor(() -> activity.findViewById(R.id.cc_loadingImage).getVisibility() != View.VISIBLE);

        // The add takes effect before the click returns, and then the screen closes.
        activity.findViewById(R.id.cc_addnewwordbookButton).performClick();
        assertEquals(1, ReviewDatabase.getInstance().getAllWordsCount("wb-camera", context));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blankFrameRaisesTheContrastWarning() throws Exception {
        CameraCaptureActivity activity = openCamera();
        // An empty word leaves the frame plain white, with no contrast at all.
        byte[] blank = frame(activity, "");
        capture(activity, blank);
        // The warning text is shown before the dialog.
        AppTestSupport.waitFor(() -> activity.findViewById(R.id.cc_warn_contrast_text).getVisibility() == View.VISIBLE);
        if (ShadowAlertDialog.getLatestAlertDialog() == null) {
            // The frame was checked before the tap: the app asks for the next frame 300 ms later.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            shadowOf(activity.camera).invokePreviewCallback(blank);
        }
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cc_warn_contrast_text).getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("对比度过低", shadowOf(dialog).getMessage().toString());
    }
}
