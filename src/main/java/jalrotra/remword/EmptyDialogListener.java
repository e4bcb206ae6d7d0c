package jalrotra.remword;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {
	@SuppressWarnings("unused")
	private ImageItemClickListener host;
	
	EmptyDialogListener(ImageItemClickListener host) {
		this.host = host;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		// Nothing to do
	}
}
