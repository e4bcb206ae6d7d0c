package jalrotra.remword.camera;

import android.content.DialogInterface;

final class WordbookSelectListener implements DialogInterface.OnClickListener
{
    private AddWordClickListener owner;

    WordbookSelectListener(AddWordClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
        // Stores the tapped list index in selectedBookIndex, where ChosenBookAddListener reads the
        // chosen word book.
        owner.activity.selectedBookIndex = id;
    }
}
