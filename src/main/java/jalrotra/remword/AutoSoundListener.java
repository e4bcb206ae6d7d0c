/*
 * Saves the auto-sound checkbox state to the default SharedPreferences under
 * remword_plugin_autoSoundCheckBox each time it changes.
 */
package jalrotra.remword;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

final class AutoSoundListener implements CompoundButton.OnCheckedChangeListener {
	private FBReaderPluginActivity activity;
	AutoSoundListener(FBReaderPluginActivity activity) {
		this.activity = activity;
	}
	
	public final void onCheckedChanged(CompoundButton view, boolean flag) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
		editor.putBoolean("remword_plugin_autoSoundCheckBox", flag);
		// commit writes synchronously, so the value is stored before the callback returns.
		editor.commit();
	}
}
