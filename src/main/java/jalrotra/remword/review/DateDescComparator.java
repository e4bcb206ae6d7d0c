/*
 * Orders word entries by last review date, newest first, with the date tests swapped from the
 * ascending comparator; both arguments are cast to WordEntry, so any other element type throws
 * ClassCastException.
 */
package jalrotra.remword.review;

import java.util.Comparator;

import jalrotra.remword.WordEntry;

final class DateDescComparator implements Comparator{

	private NewWordAdapter adapter;
	
	DateDescComparator(NewWordAdapter nwa){
		this.adapter=nwa;
	}
	
	@Override
	/*
	 * 降序工具类
	 * 
	 */
	final public int compare(Object object1, Object object2) {
		WordEntry entry1 = (WordEntry) object1;
		WordEntry entry2 = (WordEntry) object2;
		if (entry1.lastReviewDate.after(entry2.lastReviewDate))
			return -1;
		else if (entry1.lastReviewDate.before(entry2.lastReviewDate))
			return 1;
		else
			return 0;
	}

}
