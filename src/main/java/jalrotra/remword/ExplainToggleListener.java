/*
 * Opens the extended panel in the mode chosen by the remword_setup_extendExplay setting: mode 0
 * when it is true, otherwise 1, which includes when it is unset.
 */
package jalrotra.remword;

import android.preference.PreferenceManager;
import android.view.View;

final class ExplainToggleListener implements View.OnClickListener {
	private WordPresenter owner;
	ExplainToggleListener(WordPresenter owner) {
		this.owner = owner;
	}
	
	public final void onClick(View v) {
		owner.extendMode = (PreferenceManager.getDefaultSharedPreferences(owner.activity).getBoolean("remword_setup_extendExplay", false)) ? 0 : 1;
		owner.showExtendPanel();
	}
}
