/*
 * Per-row holder for LessonBookAdapter: title, count, image, progress bar and the row's position,
 * all filled in by the adapter.
 */
package jalrotra.remword.study;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ViewHolder {
    private LessonBookAdapter owner;
    public TextView title;
    public TextView count;
    public ImageView image;
    public int position;
    public ProgressBar progress;

    ViewHolder(LessonBookAdapter owner) {
        this.owner = owner;
    }
}
