/*
 * When the preference changes, reads the book's info from the review database and sets its marked
 * flag from the new value. It then writes the info back and returns true, so the preference keeps
 * the value.
 */
package jalrotra.remword.review;

import android.preference.Preference;

import jalrotra.remword.WordInfo;
import jalrotra.remword.db.ReviewDatabase;

final class NewBookPreferenceListener implements Preference.OnPreferenceChangeListener {

	private NewBookSetupActivity activity ;
	
	NewBookPreferenceListener(NewBookSetupActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		WordInfo w = ReviewDatabase.getInstance().getNewWordBookInfo(activity.bookId, activity) ;
		// Any string other than "true" (ignoring case) sets marked to false.
		w.marked = Boolean.valueOf(newValue.toString()) ;
		ReviewDatabase.getInstance().updateNewWordBook(w, activity) ;
		return true ;
	}

}
