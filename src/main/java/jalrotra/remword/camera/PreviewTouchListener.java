/*
 * Treats a touch on the preview as a capture command. When a result is showing, it starts a new
 * autofocus; otherwise it sets screenTapped so CaptureHandler sends the next word bitmap to
 * recognition.
 */
package jalrotra.remword.camera;

import android.view.MotionEvent;
import android.view.View;

final class PreviewTouchListener implements View.OnTouchListener
{
    private CameraCaptureActivity activity;

    PreviewTouchListener(CameraCaptureActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev)
    {
        float x = ev.getX();
        float y = ev.getY();

        boolean handledEvent = false;
        // Edge-flagged touches and touches within 20 px of the preview borders are left unhandled
        // and return false. With a 640x480 preview, x must lie strictly between 20 and 620.
        if(ev.getEdgeFlags() != 0 || x <= 20 || y <= 20 || x >= activity.previewWidth - 20 || y >= activity.previewHeight - 20)
        {

        }
        else
        {
            if(activity.resultVisible)
            {
                activity.screenTapped = false;
                activity.triggerAutoFocus();
            }
            else
            {
                activity.screenTapped = true;
            }

            handledEvent = true;
        }
        return handledEvent;
    }
}
