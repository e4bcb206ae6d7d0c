/*
 * Pushes the activity's hideWord, hideImage, hideExplain and smartMode flags to the review
 * controller. These are the values ReviewOptionsListener last set.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;

final class ReviewSaveOptionsListener implements android.content.DialogInterface.OnClickListener {

	private MemoryModeMenuListener owner ;
	
	ReviewSaveOptionsListener(MemoryModeMenuListener owner){
		this.owner = owner ;
	}
	
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		owner.activity.reviewController.setFlags(owner.activity.hideWord, owner.activity.hideImage,
				owner.activity.hideExplain, owner.activity.smartMode);		
	}

}
