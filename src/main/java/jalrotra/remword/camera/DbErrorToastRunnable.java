package jalrotra.remword.camera;

import android.widget.Toast;

/**
 * Shows the database error toast for the single word book add.
 */
final class DbErrorToastRunnable implements Runnable
{
    private AddWordClickListener owner;

    DbErrorToastRunnable(AddWordClickListener owner)
    {
        this.owner = owner;
    }
    @Override
    public final void run()
    {
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(owner.activity, "数据库发生错误", 0).show();
    }
}
