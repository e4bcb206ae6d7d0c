/*
 * Tapping a library row selects it, slides the flipper to the detail page with the left-slide
 * animations, and marks showingDetail.
 */
package jalrotra.remword.sentlib;

import android.view.View;
import android.widget.AdapterView;

final class LibItemClickListener implements AdapterView.OnItemClickListener {

	private SentenceLibraryActivity activity;
	
	LibItemClickListener(SentenceLibraryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (this.activity.selectedIndex != position) {
			this.activity.selectedIndex = position;
			// The list is redrawn only when the selection moved, so the highlighted row follows
			// it.
			this.activity.libAdapter.notifyDataSetChanged();
		}
		// The detail is refreshed before showNext, so the page slides in already showing the
		// chosen library.
		this.activity.refreshDetail();
		this.activity.flipper.setInAnimation(this.activity.slideLeftIn);
		this.activity.flipper.setOutAnimation(this.activity.slideLeftOut);
		this.activity.flipper.showNext();
		this.activity.showingDetail = true;
	}

}
