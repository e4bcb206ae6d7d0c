package jalrotra.remword.study;

import android.content.DialogInterface;

/**
 * Applies the current hide flags to the controller, passing false as the last argument.
 */
final class StudyModeApplyListener implements DialogInterface.OnClickListener {
	private StudyModeMenuListener owner;

	StudyModeApplyListener(StudyModeMenuListener owner) {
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
	public final void onClick(DialogInterface dialog, int which) {
		// The three hide flags are read when the button is pressed, so whatever the activity holds
		// at that moment is applied.
		this.owner.activity.controller.setFlags(this.owner.activity.hideWord,
				this.owner.activity.hideImage, this.owner.activity.hideExplain, false);
	}
}
