package jalrotra.remword.study;

import android.content.DialogInterface;

/**
 * Applies the current speak mode to the presenter.
 */
final class SpeakModeApplyListener implements DialogInterface.OnClickListener {
	private StudyVoiceSettingMenuListener owner;

	SpeakModeApplyListener(StudyVoiceSettingMenuListener owner) {
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.DialogInterface.OnClickListener#onClick(android.content
	 * .DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		// speakMode is read when the button is pressed, not when the dialog was built, so the
		// value held at that moment is applied.
		this.owner.activity.controller.setDisplayMode(this.owner.activity.speakMode);
	}
}
