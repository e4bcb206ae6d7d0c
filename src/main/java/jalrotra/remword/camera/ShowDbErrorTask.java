/*
 * UI-thread task that shows a short toast about a database error, using the activity reached
 * through the listener's owner.
 */
package jalrotra.remword.camera;

import android.widget.Toast;

final class ShowDbErrorTask implements Runnable {
    
    private ChosenBookAddListener owner;

    ShowDbErrorTask(ChosenBookAddListener owner)
    {
        this.owner = owner; 
    }
    
    public final void run() {
        Toast.makeText(owner.owner.activity, "数据库发生错误", Toast.LENGTH_SHORT).show();
    }
}
