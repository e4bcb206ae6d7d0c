/*
 * Forwards the camera's auto-focus outcome to the activity's message handler as a
 * msg_camera_auto_focus message, so that CaptureHandler processes it on the handler's thread.
 */
package jalrotra.remword.camera;

import android.hardware.Camera;
import android.os.Message;

import jalrotra.remword.R;

final class FocusResultCallback implements Camera.AutoFocusCallback
{
    private CameraCaptureActivity activity;

    FocusResultCallback(CameraCaptureActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera)
    {
        // arg1 is 1 on success and 2 on failure, never 0; CaptureHandler compares focusResult
        // with 1.
        Message msg = activity.msgHandler.obtainMessage(R.id.msg_camera_auto_focus, success ? 1 : 2, -1);
        activity.msgHandler.sendMessage(msg);
    }
}
