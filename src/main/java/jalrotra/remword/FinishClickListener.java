/*
 * Closes the FloatDictActivity it was given whenever the attached view is clicked.
 */
package jalrotra.remword;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	private FloatDictActivity activity;
	
	FinishClickListener(FloatDictActivity parentActivity) {
		activity = parentActivity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
