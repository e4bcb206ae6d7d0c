/*
 * Handles the send-anyway button of the capture warning dialog: the bitmap that raised the warning
 * is held here and passed to startRecognize on click.
 */
package jalrotra.remword.camera;

import android.content.DialogInterface;
import android.graphics.Bitmap;

final class SendAnywayListener implements DialogInterface.OnClickListener
{
    // 直接引用bitmap
    private final Bitmap bitmap;

    private CaptureHandler owner;

    SendAnywayListener(CaptureHandler owner, Bitmap bitmap)
    {
        this.owner = owner;
        this.bitmap = bitmap;
    }
    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
        owner.activity.startRecognize(bitmap);
    }
}
