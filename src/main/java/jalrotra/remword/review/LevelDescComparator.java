/*
 * Orders word entries by familiarity level, highest first, the exact reverse of
 * LevelAscComparator; both arguments are cast to WordEntry without any check.
 */
package jalrotra.remword.review;

import java.util.Comparator;

import jalrotra.remword.WordEntry;

final class LevelDescComparator implements Comparator{
	
	private NewWordAdapter adapter;
	

	LevelDescComparator(NewWordAdapter adp) {
		this.adapter=adp;
	}

	@Override
	final public int compare(Object object1, Object object2) {
		WordEntry entry1 = (WordEntry) object1;
		WordEntry entry2 = (WordEntry) object2;
		if (entry1.level > entry2.level)
			return -1;
		else if (entry1.level < entry2.level)
			return 1;
		else
			return 0;
	}

}
