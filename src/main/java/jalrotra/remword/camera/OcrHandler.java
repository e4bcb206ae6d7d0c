/*
 * Handler on the OCR thread's looper that dispatches each message to OcrThread. Detect messages
 * carry frame bytes, with the width and height in arg1 and arg2; recognize messages carry a
 * Bitmap; and quit stops the looper.
 */
package jalrotra.remword.camera;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jalrotra.remword.R;

final class OcrHandler extends Handler {

    private OcrThread ocrThread;

    OcrHandler(OcrThread ocrThread, Looper looper)
    {
        super(looper);
        this.ocrThread = ocrThread;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case R.id.msg_ocr_detect_word:
            ocrThread.detectWord((byte[])msg.obj, msg.arg1, msg.arg2);
            break;
        case R.id.msg_ocr_recognize:
            ocrThread.recognizeWord((Bitmap)msg.obj);
            break; 
        case R.id.msg_ocr_quit: {
            // Messages sent after this are not delivered; CameraCaptureActivity.onPause joins the
            // thread right after sending quit.
            getLooper().quit();
            break;
        }
        default:
            super.handleMessage(msg);
        }
    }
}
