package jalrotra.remword.review;

import android.content.DialogInterface;

/**
 * Closes the owning activity when the no-words dialog is confirmed.
 */
final class FinishOnClickListener implements DialogInterface.OnClickListener {
    private NoWordsDialogListener spinnerSelectListener;

    FinishOnClickListener(NoWordsDialogListener spinnerSelectListener) {
        this.spinnerSelectListener = spinnerSelectListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.spinnerSelectListener.listener.owner.activity.finish();
    }
}
