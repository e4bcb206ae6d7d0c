/*
 * Wraps each preview frame's byte array in a msg_camera_preview_frame message for the activity's
 * handler. CaptureHandler then marks the capture busy and passes the same array to the OCR thread.
 */
package jalrotra.remword.camera;

import android.hardware.Camera;
import android.os.Message;

import jalrotra.remword.R;

final class PreviewFrameCallback implements Camera.PreviewCallback
{
    private CameraCaptureActivity activity;

    PreviewFrameCallback(CameraCaptureActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera)
    {
        Message msg = activity.msgHandler.obtainMessage(R.id.msg_camera_preview_frame, data);
        activity.msgHandler.sendMessage(msg);
    }
}
