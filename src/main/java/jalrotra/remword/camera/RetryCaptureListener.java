/*
 * Handles the retry button of the capture warning dialog by restoring the aiming prompt in the
 * status text; it sets nothing else.
 */
package jalrotra.remword.camera;

import android.content.DialogInterface;

final class RetryCaptureListener implements DialogInterface.OnClickListener
{
    private CaptureHandler owner;

    RetryCaptureListener(CaptureHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
        owner.activity.statusText.setText("对准单词取词，完成后点击屏幕");
    }
}
