/*
 * Orders word entries by word in reverse by swapping the arguments passed to the default-locale
 * Collator, giving the exact inverse of WordAscComparator's order.
 */
package jalrotra.remword.review;

import java.text.Collator;
import java.util.Comparator;

import jalrotra.remword.WordEntry;

final class WordDescComparator implements Comparator{

	private NewWordAdapter adapter;
	private final Collator collator;
	
	WordDescComparator(NewWordAdapter nwa){
		this.adapter=nwa;
		this.collator = Collator.getInstance();
	}
	
	@Override
	final public int compare(Object a1, Object a2) {
		WordEntry d1 = (WordEntry) a1; 
		WordEntry d2 = (WordEntry) a2;
		return collator.compare(d2.word, d1.word);
	}
}
