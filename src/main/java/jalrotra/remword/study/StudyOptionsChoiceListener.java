/*
 * Multi-choice listener for the study display options: items 0, 1 and 2 set hideWord, hideImage
 * and hideExplain on the activity, and each change is saved at once to the default shared
 * preferences. A checked item means the part is shown, so each hide flag is the inverse of
 * isChecked. StudyModeApplyListener later passes the flags to the controller.
 */
package jalrotra.remword.study;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class StudyOptionsChoiceListener implements
		DialogInterface.OnMultiChoiceClickListener {
	private StudyModeMenuListener owner;

	StudyOptionsChoiceListener(StudyModeMenuListener owner) {
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.DialogInterface.OnMultiChoiceClickListener#onClick(android
	 * .content.DialogInterface, int, boolean)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// Any index other than 0, 1 or 2 changes nothing.
		switch (which) {
			case 0:
				// Checking item 0 gives hideWord false; unchecking it gives true.
				this.owner.activity.hideWord = !isChecked;
				SharedPreferences.Editor editorword = PreferenceManager
						.getDefaultSharedPreferences(this.owner.activity).edit();
				editorword.putBoolean("remword_study_hideword",
						this.owner.activity.hideWord);
				editorword.commit();
				break;
			case 1:
				this.owner.activity.hideImage = !isChecked;
				SharedPreferences.Editor editorimg = PreferenceManager
						.getDefaultSharedPreferences(this.owner.activity).edit();
				editorimg.putBoolean("remword_study_hideimage",
						this.owner.activity.hideImage);
				editorimg.commit();
				break;
			case 2:
				this.owner.activity.hideExplain = !isChecked;
				SharedPreferences.Editor editordef = PreferenceManager
						.getDefaultSharedPreferences(this.owner.activity).edit();
				editordef.putBoolean("remword_study_hideexplain",
						this.owner.activity.hideExplain);
				editordef.commit();
				break;
		}
	}
}
