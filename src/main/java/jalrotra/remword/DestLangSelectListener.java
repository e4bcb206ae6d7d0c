/*
 * Reacts to a new target-language choice on the translate screen by clearing the translated text
 * and saving the spinner position to SharedPreferences.
 */
package jalrotra.remword;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

final class DestLangSelectListener implements AdapterView.OnItemSelectedListener {
	private TranslateActivity activity;
	DestLangSelectListener(TranslateActivity activity) {
		this.activity = activity;
	}
	
	public final void onItemSelected(AdapterView parent, View view, int pos, long id) {
		activity.destTextEdit.setText("");

		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
		// The raw position is stored, so reordering the spinner entries changes what saved values
		// mean.
		editor.putInt("remword_translate_deslan", pos);
		editor.commit();
	}  
	  
	public final void onNothingSelected(AdapterView parent) {
		// Nothing to do
	}  
}
