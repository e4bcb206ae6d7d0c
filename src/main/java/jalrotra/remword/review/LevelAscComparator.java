/*
 * Orders word entries by familiarity level, lowest first, using explicit comparisons rather than
 * subtraction; equal levels compare as zero and keep their order under Collections.sort.
 */
package jalrotra.remword.review;

import java.util.Comparator;

import jalrotra.remword.WordEntry;

final class LevelAscComparator implements Comparator{
	
	private NewWordAdapter adapter;
	
	LevelAscComparator(NewWordAdapter adp) {
		this.adapter=adp;
	}

	@Override
	final public int compare(Object object1, Object object2) {
		WordEntry entry1 = (WordEntry) object1;
		WordEntry entry2 = (WordEntry) object2;
		if (entry1.level > entry2.level)
			return 1;
		else if (entry1.level < entry2.level)
			return -1;
		else
			return 0;
	}

}
