/*
 * Shows a short "database error" toast on the thread's activity when MarkLearntThread fails to
 * mark a word learnt.
 */
package jalrotra.remword.study;

import android.widget.Toast;

final class ShowDbErrorRunnable implements Runnable {
    private MarkLearntThread owner;

    ShowDbErrorRunnable(MarkLearntThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.activity, "数据库发生错误", Toast.LENGTH_SHORT).show();
    }
}
