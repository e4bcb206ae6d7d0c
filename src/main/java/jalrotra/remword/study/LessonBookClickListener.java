package jalrotra.remword.study;

import android.view.View;

import jalrotra.remword.db.BookRecord;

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
        activity.loadLessons(((BookRecord) activity.books.get(activity.selectedIndex)).bookId, null, true);
    }

}
