/*
 * Returns the screen to its idle state on the UI thread. It hides the progress views, reloads the
 * stored counts into plain labels, unchecks and disables every checkbox, and re-enables the button
 * with its check-update image.
 */
package jalrotra.remword.dictdownload;

import android.view.View;

import jalrotra.remword.R;

final class ResetUiRunnable implements Runnable {

    private DictDownloadActivity activity;

    ResetUiRunnable(DictDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.progressText.setVisibility(View.GONE);
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.checkUpdateButton.setImageResource(R.drawable.image_downloadict_button_checkupdate_status);
        this.activity.refreshCounts();
        this.activity.disableCheckBoxes();
        // setChecked calls the change listener only for boxes whose state actually changes, which
        // here means only the ticked ones.
        this.activity.userDictBox.setChecked(false);
        this.activity.wordDictBox.setChecked(false);
        this.activity.wordImageBox.setChecked(false);
        this.activity.wordSoundBox.setChecked(false);
        this.activity.sentSoundBox.setChecked(false);
        this.activity.checkUpdateButton.setImageResource(R.drawable.image_downloadict_button_checkupdate_status);
        this.activity.checkUpdateButton.setEnabled(true);
        this.activity.titleImage.setImageResource(R.drawable.image_downloaddict_currentdict);
    }
}
