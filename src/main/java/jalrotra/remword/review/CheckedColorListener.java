/*
 * Records each check box's state into a boolean array shared with the creator, at the box's own
 * index. It also colors the box's label red when checked and black when not.
 */
package jalrotra.remword.review;

import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.TextView;

final class CheckedColorListener implements CompoundButton.OnCheckedChangeListener {

	private ReviewListAdapter parent ;
	private boolean[] checkedStates ;
	private TextView label ;
	private int index ;
	
	public CheckedColorListener(ReviewListAdapter parent, boolean[] checkedStates, TextView label, int index){
		this.parent = parent ;
		this.checkedStates = checkedStates ;
		this.label = label ;
		this.index = index ;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton arg0, boolean checked) {
		// The array is the caller's own, so the write is seen by whoever holds it; index must lie
		// inside the array.
		checkedStates[index] = checked ;
		if (checked){
			this.label.setTextColor(Color.RED) ;
		}
		else{
			this.label.setTextColor(Color.BLACK) ;
		}
	}

}
