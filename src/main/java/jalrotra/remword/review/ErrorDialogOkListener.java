package jalrotra.remword.review;

import android.content.DialogInterface;

/**
 * Positive-button handler for the error dialog shown by ErrorDialogRunnable; pressing OK retries
 * through the activity's fetchOnline.
 */
final class ErrorDialogOkListener implements android.content.DialogInterface.OnClickListener {
	
	private ErrorDialogRunnable owner ;
	
	ErrorDialogOkListener(ErrorDialogRunnable owner){
		this.owner = owner ;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.owner.activity.fetchOnline() ;
	}
}
