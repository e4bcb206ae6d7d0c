/*
 * Shows a live camera preview under a guide overlay, runs OCR on a worker thread, and displays the
 * looked-up word with its pronunciation, definition and an explanation image. onResume starts the
 * OcrThread and resets the scan flags, then opens the camera either through the surfaceCreated
 * callback or directly when the surface already exists. surfaceChanged reads the preview size,
 * scales the guide view and starts the preview, which triggers autofocus when it is enabled. The
 * focusing and previewCallbackPending flags let only one focus or frame request be outstanding at
 * a time. onPause releases the camera, stops and joins the OCR thread, and drops queued
 * preview-frame messages.
 */
package jalrotra.remword.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

import jalrotra.remword.R;
import jalrotra.remword.WordItem;
import jalrotra.remword.db.ExplainCache;
import jalrotra.remword.db.ImageRecord;
import jalrotra.remword.db.ReviewDatabase;

/*
 * 相机OCR识别
 * 识别出的词可以直接在讲解页查看 
 * 可以直接查询或添加到单词本
 */
public class CameraCaptureActivity extends Activity implements SurfaceHolder.Callback {
    
    /**
     * Book list read from ReviewDatabase in onCreate; selectedBookIndex points into it and starts
     * at 0.
     */
    ArrayList wordBooks;

    boolean autoFocusEnabled = true;    // 是否允许自动聚焦
    boolean resultVisible = true;      // 搜索结果是否已显示
    boolean captureBusy;
    /**
     * Set by requestPreviewFrame while a one-shot preview callback is outstanding; while it is
     * true, neither a new focus cycle nor a new frame request can start.
     */
    boolean previewCallbackPending;
    boolean screenTapped;
    
    OcrThread ocrThread;
    
    //------------------- Camera相关 ---------------------//
    Camera camera;
    private boolean previewing;
    int minWarnCount;
    
    // 相机预览尺寸
    int previewWidth, previewHeight;
    
    WordGuideView guideView;
    
    /**
     * Given to the OcrThread in onResume; onPause removes any msg_camera_preview_frame messages
     * still queued on it.
     */
    final Handler msgHandler = new CaptureHandler(this);
    
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between
     * reopening the camera itself and waiting for the surface callbacks.
     */
    private boolean surfaceReady;
    private SurfaceView surfaceView;   
    
    boolean focusing;
    TextView[] warnTexts;
    int[] warnCounts;
    
    int focusResult;
    
    int selectedBookIndex = 0;
    
    // 结果界面UI
    LinearLayout resultPanel;
    TextView statusText, searchText, explainText;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN 
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.capture);
        
        surfaceView = (SurfaceView)findViewById(R.id.cc_capture_surface);
        surfaceView.setOnTouchListener(new PreviewTouchListener(this));
        
        wordBooks = ReviewDatabase.getInstance().getBookList(this);
        ((Button)findViewById(R.id.cc_addnewwordbookButton)).setOnClickListener(new AddWordClickListener(this));
       
        // 结果界面
        resultPanel = (LinearLayout)findViewById(R.id.cc_resultPanel);
        guideView = (WordGuideView)findViewById(R.id.cc_guide_view);
        statusText = (TextView)findViewById(R.id.cc_status_text);
        searchText = (TextView)findViewById(R.id.cc_searchText);
        explainText = (TextView)findViewById(R.id.cc_explainText);
        resultPanel.setVisibility(View.INVISIBLE);
        
        // 0:范围, 1:对焦, 2:对比度
        warnCounts = new int[3];
        warnTexts = new TextView[3];
        // The array index is the warning kind, not the layout order, so the focus text goes in
        // slot 1 and the extent text in slot 0.
        warnTexts[1] = (TextView)findViewById(R.id.cc_warn_focus_text);
        warnTexts[0] = (TextView)findViewById(R.id.cc_warn_extent_text);
        warnTexts[2] = (TextView)findViewById(R.id.cc_warn_contrast_text);
        hideAllWarnings();
    }
    
    /**
     * 把截取的图片交给OCR线程识别
     */
    void startRecognize(Bitmap bitmap) {
        // ocrThread is null between onPause and the next onResume; a bitmap passed in then is
        // dropped.
        if (ocrThread != null) {
            statusText.setText("正在查询...");
            Handler handler = ocrThread.getHandler();
            // The bitmap travels as msg.obj; OcrHandler casts it back and calls recognizeWord on
            // the worker thread.
            handler.sendMessage(handler.obtainMessage(R.id.msg_ocr_recognize, bitmap));
        }
    }
    
    /**
     * 显示查询结果, 图片不在缓存中时从服务器加载
     */
    void showResult(JSONObject object) {
        WordItem item = new WordItem(object);
        searchText.setText(object.optString("des"));
        explainText.setText(item.getPronunciation() + "\n" + item.getDefinition());
        // The cached image is keyed by the same "des" string that is shown as the search text.
        ImageRecord record = ExplainCache.getInstance().getImage(object.optString("des"), this);
        if (record != null) {
            ((ImageView)findViewById(R.id.cc_explainImage))
                    .setImageBitmap(BitmapFactory.decodeByteArray(record.data, 0, record.data.length));
        } else {
            ImageView imageView = (ImageView)findViewById(R.id.cc_explainImage);
            // The image stays hidden and the loading layout stays shown until the loader's UI
            // tasks hide the layout and either show or clear the image.
            imageView.setVisibility(View.GONE);
            findViewById(R.id.cc_loadingImage).setVisibility(View.VISIBLE);
            new ExplainImageLoader(this, object.optString("des"),
                    (LinearLayout)findViewById(R.id.cc_loadingImage), imageView).start();
        }
        resultPanel.setVisibility(View.VISIBLE);
        resultVisible = true;
    }
    
    /* (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
     */
    public void surfaceCreated(SurfaceHolder holder) {
        // 根据Activity的声明周期, 本方法在onResume()之后, onPause()之前调用
        camera = Camera.open();
        // If the preview display cannot be attached, the camera is released and left null, so
        // surfaceChanged and startPreview do nothing; surfaceReady is still set.
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException exception) {
            camera.release();
            camera = null;
        }
        // Surface已创建
        surfaceReady = true;
    }
    
    private void startPreview() {        
        // The previewing guard stops a second startPreview call from restarting a preview that is
        // already running.
        if (!previewing && camera != null) {
            camera.startPreview();
            previewing = true;
            if (autoFocusEnabled) {
                triggerAutoFocus();
            }
        }
    }

    /* (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // no camera when its preview display could not be attached in surfaceCreated
        if (camera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        
        previewWidth = size.width;
        previewHeight = size.height;
        // Maps preview pixels to view pixels; for example, a 1280x720 view over a 640x480 preview
        // gives scales of 2.0 and 1.5.
        guideView.setScale((float)width/previewWidth, (float)height/previewHeight);
        
        startPreview();
    }
    
    private void releaseCamera() {
        if (camera != null) {
            if (previewing) {
                camera.stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
        }
    }

    /* (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
        surfaceReady = false;
    }
    
    public void onDestroy(){
        releaseCamera();
        super.onDestroy();
    }
    
    final void triggerAutoFocus() {
        // A focus cycle is not started while one is running or while a preview frame is pending.
        if (!focusing && !previewCallbackPending) {
            // Each new focus cycle clears the last focus result.
            focusResult = 0;
            focusing = true;
            if (camera != null) {
                camera.autoFocus(new FocusResultCallback(this));
            }
        }
    }
    
    void clearFocusing() {
        focusing = false;
    }
    
    /**
     * 请求下一帧预览数据
     */
    void requestPreviewFrame() {
        // Frames are requested only when no focus cycle is running, so each captured frame follows
        // a finished focus attempt.
        if (!focusing && !previewCallbackPending) {
            previewCallbackPending = true;
            if (camera != null) {
                camera.setOneShotPreviewCallback(new PreviewFrameCallback(this));
            }
        }
    }
    
    void clearPreviewCallbackPending() {
        previewCallbackPending = false;
    }
    
    final void setWarningVisible(int index, boolean visible) 
    {
        warnTexts[index].setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    boolean isWarningVisible(int index) {
        return warnTexts[index].getVisibility() == View.VISIBLE;
    }
    
    final void hideAllWarnings()
    {
        for (int i = 0; i < 3; i++) {
            setWarningVisible(i, false);
        } 
    }
    
    /**
     * Clears every focus, frame and tap flag so a resumed activity starts scanning from scratch;
     * countdown restarts at 5.
     */
    final void resetScanState()
    {
        focusResult = 0;
        focusing = false;
        previewCallbackPending = false;
        captureBusy = false;
        screenTapped = false;  
        countdown = 5;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
        // The camera is released first, and then the OCR thread is told to quit.
        releaseCamera();
        // 关闭OCR线程
        if (ocrThread != null) {
            // The quit message makes OcrHandler stop its looper; join waits for the thread to end,
            // so the assert in the next onResume holds.
            ocrThread.getHandler().sendEmptyMessage(R.id.msg_ocr_quit);
            try {
                ocrThread.join();
            } catch (InterruptedException e) { 
            }
            ocrThread = null;
            
            // Frame messages queued before the pause are discarded, so none are handled after the
            // camera is gone.
            msgHandler.removeMessages(R.id.msg_camera_preview_frame);
        }
    }

    int countdown;
    @Override
    protected void onResume() {
        assert ocrThread == null;
        // 开OCR工作线程
        ocrThread = new OcrThread(this, msgHandler);
        ocrThread.start();
        
        // 焦点相关标志
        resetScanState();
        
        super.onResume();
        SurfaceHolder holder = surfaceView.getHolder();
        // 窗口第一次Resume时Surface还没有Ready
        if (surfaceReady) {
            surfaceCreated(holder);
            startPreview();
        } else {
            // On the first resume the activity registers for surface callbacks; push-buffer
            // surfaces are what camera preview needs on older Android versions.
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }
}
