/*
 * Toggles the Chinese translation in the sentence view. It flips the activity's showChinese flag,
 * swaps the button image to match, and hides or shows the translation view inside sentContainer.
 */
package jalrotra.remword.sentlib;

import android.view.View;

import jalrotra.remword.R;

final class ChineseToggleListener implements View.OnClickListener {
	
	private SentViewActivity activity;
	
	ChineseToggleListener(SentViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		// 3289334 is the id of the view showing the Chinese translation
		if (this.activity.showChinese) {
			this.activity.showChinese = false;
			this.activity.chButton.setImageResource(R.drawable.image_sentview_button_ch_dark_status);
			// GONE, unlike INVISIBLE, also frees the view's space in the layout.
			this.activity.sentContainer.findViewById(3289334).setVisibility(View.GONE);
		} else {
			this.activity.showChinese = true;
			this.activity.chButton.setImageResource(R.drawable.image_sentview_button_ch_status);
			this.activity.sentContainer.findViewById(3289334).setVisibility(View.VISIBLE);
		}
	}

}
