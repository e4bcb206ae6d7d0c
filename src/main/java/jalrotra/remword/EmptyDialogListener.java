/*
 * Dialog button listener with no action, so a click only dismisses the dialog; the stored host is
 * never read.
 */
package jalrotra.remword;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {
	@SuppressWarnings("unused")
	private ImageListItemClickListener host;
	
	EmptyDialogListener(ImageListItemClickListener host) {
		this.host = host;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		// Nothing to do
	}
}
