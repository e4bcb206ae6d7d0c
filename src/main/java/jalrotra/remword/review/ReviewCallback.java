/*
 * Puts the selected tag into the review screen's dictionary bar as its search text.
 */
package jalrotra.remword.review;

import jalrotra.remword.TagSelectListener;

final class ReviewCallback implements TagSelectListener {
	private ReviewActivity owner;

	ReviewCallback(ReviewActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onTagSelected(String tag) {
		owner.dictBar.setSearchText(tag);
	}
}
