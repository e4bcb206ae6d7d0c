/*
 * Calls loadLessons with that book's bookId, null and true; selectedIndex must lie within books,
 * otherwise get throws.
 */
package jalrotra.remword.study;

import android.view.View;

/**
 * Syncs the book at the activity's selected index.
 */
final class SyncBookClickListener implements View.OnClickListener {
    private LessonBookListActivity activity;

    SyncBookClickListener(LessonBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        activity.loadLessons(activity.books.get(activity.selectedIndex).bookId, null, true);
    }

}
