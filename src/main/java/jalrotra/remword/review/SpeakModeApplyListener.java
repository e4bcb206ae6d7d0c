/*
 * Applies the activity's stored speakMode to the review controller's display mode.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;

final class SpeakModeApplyListener implements DialogInterface.OnClickListener {

	private VoiceModeMenuListener owner ;
	
	SpeakModeApplyListener(VoiceModeMenuListener owner){
		this.owner = owner ;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.reviewController.setDisplayMode(owner.activity.speakMode);
	}

}
