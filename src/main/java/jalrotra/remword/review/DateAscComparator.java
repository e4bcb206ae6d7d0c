/*
 * Orders word entries by last review date, oldest first, when the adapter sorts its visible list;
 * equal dates compare as zero, and since Collections.sort is stable such entries keep their order.
 */
package jalrotra.remword.review;

import java.util.Comparator;

import jalrotra.remword.WordEntry;

final class DateAscComparator implements Comparator{
	private NewWordAdapter adapter;
	
	DateAscComparator(NewWordAdapter adp) {
		this.adapter=adp;
	}

	@Override
	/*
	 * 升序工具类
	 * 
	 */
	final public int compare(Object object1, Object object2) {
		WordEntry entry1 = (WordEntry) object1;
		WordEntry entry2 = (WordEntry) object2;
		if (entry1.lastReviewDate.before(entry2.lastReviewDate))
			return -1;
		else if (entry1.lastReviewDate.after(entry2.lastReviewDate))
			return 1;
		else
			return 0;
	}
}
