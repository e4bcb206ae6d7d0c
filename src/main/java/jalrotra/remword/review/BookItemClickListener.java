/*
 * Handles a tap on a book row. It records the new selection and redraws the list only when the
 * selection changed, then fills in that book's detail, slides the flipper left to the detail page
 * and marks the detail as showing.
 */
package jalrotra.remword.review;

import android.view.View;
import android.widget.AdapterView;

final class BookItemClickListener implements
		AdapterView.OnItemClickListener {
	private WordBookManagerActivity owner;

	BookItemClickListener(WordBookManagerActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,
			View v, int position, long id) {
		// 显示生词本明细
		if (owner.selectedIndex != position) {
			owner.selectedIndex = position;
			owner.bookAdapter
					.notifyDataSetChanged();
		}
		owner.showBookDetail(owner.books.get(owner.selectedIndex));

		owner.flipper.setInAnimation(owner.slideLeftIn);
		owner.flipper.setOutAnimation(owner.slideLeftOut);
		owner.flipper.showNext();
		owner.detailShowing = true;
	}
}
