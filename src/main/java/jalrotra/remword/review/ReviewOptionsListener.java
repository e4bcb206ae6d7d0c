/*
 * Handles the review display options. Each of the four items updates one flag on the menu owner's
 * activity and commits it at once to default shared preferences. Any other index is ignored, and
 * the review view itself is not touched here.
 */
package jalrotra.remword.review;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class ReviewOptionsListener implements DialogInterface.OnMultiChoiceClickListener {

	private MemoryModeMenuListener owner ;
	
	ReviewOptionsListener(MemoryModeMenuListener owner){
		this.owner = owner ;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public final void onClick(DialogInterface dialog, int which,
			boolean isChecked) {
		switch(which){
		// Items 0 to 2 are inverted: checking an item means show, so the stored hide flag is its
		// opposite. Checking item 0, for example, stores hideWord as false.
		case 0:
		{
			owner.activity.hideWord = !isChecked ;
			// commit writes synchronously, so the choice is kept even if the dialog is dismissed
			// without saving.
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(owner.activity).edit() ;
			editor.putBoolean("remword_review_hideword", owner.activity.hideWord) ;
			editor.commit() ;
			break ;
		}
		case 1:
		{
			owner.activity.hideImage = !isChecked ;
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(owner.activity).edit() ;
			editor.putBoolean("remword_review_hideimage", owner.activity.hideImage) ;
			editor.commit() ;
			break ;
		}
		case 2:
		{
			owner.activity.hideExplain = !isChecked ;
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(owner.activity).edit() ;
			editor.putBoolean("remword_review_hideexplain", owner.activity.hideExplain) ;
			editor.commit() ;
			break ;
		}
		case 3:
		{
			// Item 3 is stored as checked, unlike the three hide flags.
			owner.activity.smartMode = isChecked ;
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(owner.activity).edit() ;
			editor.putBoolean("remword_review_smartmode", owner.activity.smartMode) ;
			editor.commit() ;
			break ;
		}
		}
		
	}

}
