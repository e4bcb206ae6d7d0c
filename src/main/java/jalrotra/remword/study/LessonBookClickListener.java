package jalrotra.remword.study;

import android.view.View;


/**
 * Opens the book at the activity's selected index.
 */
final class LessonBookClickListener implements View.OnClickListener {
    private LessonBookListActivity activity;

    LessonBookClickListener(LessonBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        activity.loadLessons(activity.books.get(activity.selectedIndex).name, null, true);
    }

}
