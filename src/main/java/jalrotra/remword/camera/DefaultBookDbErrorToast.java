/*
 * Shows a short database-error toast on the owner's activity; AddWordClickListener posts it when
 * adding to the default word book throws.
 */
package jalrotra.remword.camera;

import android.widget.Toast;

final class DefaultBookDbErrorToast implements Runnable
{
    private AddWordClickListener owner;

    DefaultBookDbErrorToast(AddWordClickListener owner)
    {
        this.owner = owner;
    }
    @Override
    public final void run()
    {
        Toast.makeText(owner.activity, "数据库发生错误", Toast.LENGTH_SHORT).show();
    }
}
