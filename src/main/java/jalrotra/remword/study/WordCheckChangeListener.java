/*
 * Keeps a row's check box, the shared checked array and the word's text colour in step: red when
 * checked, black when unchecked.
 */
package jalrotra.remword.study;

import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.TextView;

final class WordCheckChangeListener implements
		CompoundButton.OnCheckedChangeListener {
	private StudyListAdapter adapter;
	private boolean[] checked;
	private TextView label;
	private int position;

	public WordCheckChangeListener(StudyListAdapter adapter, boolean[] checked,
			TextView label, int position) {
		this.adapter = adapter;
		this.checked = checked;
		this.label = label;
		this.position = position;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// This is the adapter's own array, not a copy, so getCheckedWords sees the change at once;
		// position must lie within the array.
		this.checked[this.position] = isChecked;
		if (isChecked) {
			this.label.setTextColor(Color.RED);
		} else {
			this.label.setTextColor(Color.BLACK);
		}
	}
}
