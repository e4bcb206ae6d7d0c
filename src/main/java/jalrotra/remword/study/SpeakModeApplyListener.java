package jalrotra.remword.study;

import android.content.DialogInterface;

/**
 * Selects the tab that matches the current speak mode again.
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
		this.owner.activity.controller.setDisplayMode(this.owner.activity.speakMode);
	}
}
