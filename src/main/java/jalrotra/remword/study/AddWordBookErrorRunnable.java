/*
 * Shows a short "database error" toast on the adding thread's activity; AddWordBookThread posts it
 * to the UI thread when adding fails.
 */
package jalrotra.remword.study;

import android.widget.Toast;

final class AddWordBookErrorRunnable implements Runnable {
    private AddWordBookThread owner;

    AddWordBookErrorRunnable(AddWordBookThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.activity, "数据库发生错误", Toast.LENGTH_SHORT).show();
    }
}
